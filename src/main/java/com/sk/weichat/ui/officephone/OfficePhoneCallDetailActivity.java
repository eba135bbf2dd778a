/*
 * Reads callname, callnumber and bIsNoAnswer from the starting intent, shows the name and number,
 * then adds one time line for each matching call record of the signed-in user, newest first.
 * Status 2 rows are red and all others black.
 */
package com.sk.weichat.ui.officephone;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.db.dao.CallRecordDao;
import com.sk.weichat.ui.base.CoreManager;

/**
 * Call detail: the name and number it was given and the signed-in user's records with that
 * number; with bIsNoAnswer "1" only those of status 2.
 */
public class OfficePhoneCallDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_phone_call_detail);
        String callnumber = getIntent().getStringExtra("callnumber");
        // Any value other than the string "1", including a missing extra, shows every record.
        boolean noAnswerOnly = "1".equals(getIntent().getStringExtra("bIsNoAnswer"));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("callname"));
        ((TextView) findViewById(R.id.tv_number)).setText(callnumber);
        LinearLayout recordList = findViewById(R.id.ll_records);
        String userId = new CoreManager(this).getSelf().getUserId();
        // Only the signed-in user's records are read: with records on number 100 for two users,
        // only this user's times are listed.
        for (CallRecord record : CallRecordDao.getInstance().getCallRecords(userId, callnumber)) {
            // For example, records at 13:00 with status 1 and at 10:00 with status 2 give both
            // lines, or only the 10:00 line with the filter on.
            if (!noAnswerOnly || record.getStatus() == 2) {
                TextView timeText = new TextView(this);
                timeText.setText(record.getCalltime());
                timeText.setTextColor(record.getStatus() == 2 ? Color.RED : Color.BLACK);
                recordList.addView(timeText);
            }
        }
    }
}
