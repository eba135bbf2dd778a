/*
 * Stores call records in a single SQLite table in call_record.db and reads them back per user,
 * optionally narrowed to one number. One lazily created instance opens the file against the
 * application held by MyApplication, so it must not be obtained before Application.onCreate has
 * run. Writes go through save, and both reads share query, which orders by the autoincrement id.
 * Insertion order, not the stored time text, therefore decides which record counts as newest.
 */
package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The local call records, one table in a plain SQLite database.
 */
public class CallRecordDao extends SQLiteOpenHelper {
    /**
     * The tests reset this field by reflection so that each test's new application gets a new
     * helper.
     */
    private static CallRecordDao instance;

    private CallRecordDao() {
        // Database version 1; onCreate builds the table the first time the file is opened.
        super(MyApplication.getInstance(), "call_record.db", null, 1);
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two helpers over the same
     * file.
     */
    public static synchronized CallRecordDao getInstance() {
        if (instance == null) {
            instance = new CallRecordDao();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE call_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT,"
                + " callname TEXT, callnumber TEXT, calltime TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("userId", record.getUserId());
        values.put("callname", record.getCallname());
        values.put("callnumber", record.getCallnumber());
        values.put("calltime", record.getCalltime());
        values.put("status", record.getStatus());
        getWritableDatabase().insert("call_record", null, values);
    }

    /**
     * The user's records, newest first.
     */
    public List<CallRecord> getCallRecords(String userId) {
        return query("userId = ?", userId);
    }

    /**
     * The user's records with one number, newest first.
     */
    public List<CallRecord> getCallRecords(String userId, String callnumber) {
        return query("userId = ? AND callnumber = ?", userId, callnumber);
    }

    private List<CallRecord> query(String selection, String... args) {
        List<CallRecord> records = new ArrayList<>();
        // A null column list selects every column, and ordering by _id descending puts the last
        // saved record first: records saved as Alice then Carol come back as Carol, Alice.
        Cursor cursor = getReadableDatabase().query("call_record", null, selection, args, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            records.add(new CallRecord(cursor.getString(cursor.getColumnIndexOrThrow("userId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("callname")),
                    cursor.getString(cursor.getColumnIndexOrThrow("callnumber")),
                    cursor.getString(cursor.getColumnIndexOrThrow("calltime")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status"))));
        }
        // A query that matches nothing returns an empty list, not null.
        cursor.close();
        return records;
    }
}
