/*
 * OfficePhoneTestBase registers this provider under the contacts authority and fills its static
 * list. query ignores the uri, selection and sort order and returns one row per listed contact in
 * list order. Each requested column is filled from the contact's name-and-number pair.
 */
package com.sk.weichat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part, not the app's: serves the listed contacts (name, number) as the phone
 * numbers of the device's contacts provider, for the tests and the start.
 */
public class TestContactsProvider extends ContentProvider {
    /**
     * Each entry is {name, number}; this static state is shared across tests and cleared before
     * each one.
     */
    public static final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : contacts) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Phone.NUMBER gets the number and every other requested column gets the name, so
                // the projection {DISPLAY_NAME, NUMBER} yields rows such as (Alice, +86
                // 138-0000-1111).
                row[i] = projection[i].equals(Phone.NUMBER) ? contact[1] : contact[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The write operations change nothing and report nothing changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
