/*
 * Tests the history tab's list of the signed-in user's records and the call detail screen it
 * opens. Records are written straight through CallRecordDao before the activity starts, so the
 * first load sees them. Rows are read back from the RecyclerView's laid-out children.
 */
package com.sk.weichat.ui.officephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.db.dao.CallRecordDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class OfficePhoneFragmentTest extends OfficePhoneTestBase {

    @Test
    public void listsTheSignedInUsersRecordsNewestFirstWithStatus2Red() {
        signIn("u1");
        CallRecordDao.getInstance().save(new CallRecord("u1", "Alice", "100", "2026-12-01 10:00:00", 1));
        // This record belongs to u2 and must not appear for u1.
        CallRecordDao.getInstance().save(new CallRecord("u2", "Bob", "200", "2026-12-01 11:00:00", 1));
        CallRecordDao.getInstance().save(new CallRecord("u1", "Carol", "300", "2026-12-01 12:00:00", 2));
        OfficePhoneActivity activity = start();

        // Carol was saved last, so her row is first.
        assertEquals(2, rows(activity, R.id.rvOfficePhone));
        TextView carol = row(activity, R.id.rvOfficePhone, 0).findViewById(R.id.nick_name_tv);
        TextView alice = row(activity, R.id.rvOfficePhone, 1).findViewById(R.id.nick_name_tv);
        assertEquals(Arrays.asList("Carol", "2026-12-01 12:00:00"), texts(row(activity, R.id.rvOfficePhone, 0)));
        assertEquals(Color.RED, carol.getCurrentTextColor());
        assertEquals("Alice", alice.getText().toString());
        assertNotEquals(Color.RED, alice.getCurrentTextColor());

        // A row that showed a status 2 record and is bound again to another record is not red.
        RecyclerView list = activity.findViewById(R.id.rvOfficePhone);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(activity, R.id.rvOfficePhone, 0));
        // Binding position 1 (Alice, status 1) into Carol's holder must reset the colour, because
        // a reused holder keeps whatever colour it was last given.
        list.getAdapter().onBindViewHolder(holder, 1);
        assertNotEquals(Color.RED, carol.getCurrentTextColor());
    }

    @Test
    public void helpIconOpensTheDetailOfTheNumbersRecords() {
        signIn("u1");
        CallRecordDao.getInstance().save(new CallRecord("u1", "Alice", "100", "2026-12-01 10:00:00", 2));
        CallRecordDao.getInstance().save(new CallRecord("u1", "Bob", "200", "2026-12-01 11:00:00", 1));
        // Same number but another user, so the detail screen must exclude it.
        CallRecordDao.getInstance().save(new CallRecord("u2", "Alice", "100", "2026-12-01 12:00:00", 1));
        // Saved last, so this status 1 Alice record heads the history list as row 0.
        CallRecordDao.getInstance().save(new CallRecord("u1", "Alice", "100", "2026-12-01 13:00:00", 1));
        OfficePhoneActivity activity = start();

        click(row(activity, R.id.rvOfficePhone, 0).findViewById(R.id.phone_help_iv));
        Intent intent = startedDetail(activity, "Alice", "100");

        // The detail screen is built from the exact intent the history row sent, including
        // bIsNoAnswer "0".
        OfficePhoneCallDetailActivity detail = Robolectric.buildActivity(OfficePhoneCallDetailActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Alice", "100", "2026-12-01 13:00:00", "2026-12-01 10:00:00"),
                texts(detail.getWindow().getDecorView().findViewById(android.R.id.content)));

        // Relaunched with the filter on, only the status 2 call remains, drawn in red.
        intent.putExtra("bIsNoAnswer", "1");
        detail = Robolectric.buildActivity(OfficePhoneCallDetailActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Alice", "100", "2026-12-01 10:00:00"),
                texts(detail.getWindow().getDecorView().findViewById(android.R.id.content)));
        assertEquals(Color.RED, ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_records)).getChildAt(0)).getCurrentTextColor());
    }
}
