/*
 * Drives calls through the launcher screen under Robolectric and checks what the call record table
 * holds afterwards. Each test signs in, serves contacts, starts the activity and clicks views,
 * idling the main looper after every click. The tests cover the dial pad call key, the bottom
 * sheets opened from history and dial rows along with their tap throttle, and the refusal when
 * nobody is signed in.
 */
package com.sk.weichat.ui.officephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.sk.weichat.R;
import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.db.dao.CallRecordDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class CallTest extends OfficePhoneTestBase {

    @Test
    public void callKeyDialsTheTypedNumberUnderTheContactsName() {
        signIn("u1");
        addContact("Alice", "+86 138-0000-1111");
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        // The keys spell 13800001111; the test expects the saved record to carry the name of
        // Alice, whose stored number is +86 138-0000-1111.
        for (int key : new int[]{R.id.bt_one, R.id.bt_three, R.id.bt_eight, R.id.bt_zero, R.id.bt_zero, R.id.bt_zero,
                R.id.bt_zero, R.id.bt_one, R.id.bt_one, R.id.bt_one, R.id.bt_one}) {
            click(activity, key);
        }
        click(activity, R.id.bt_call);
        click(activity, R.id.tab_history);

        List<CallRecord> records = CallRecordDao.getInstance().getCallRecords("u1");
        assertEquals(1, records.size());
        assertEquals("13800001111", records.get(0).getCallnumber());
        // Status 1 means the SIP phone reported the call as placed.
        assertEquals(1, records.get(0).getStatus());
        // Switching back to the history tab shows the new record as the top row.
        assertEquals("Alice", texts(row(activity, R.id.rvOfficePhone, 0)).get(0));
    }

    @Test
    public void bottomSheetsCallTheRowsNumber() {
        signIn("u1");
        addContact("Alice", "+86 138-0000-1111");
        // Bob's unanswered record is the only history row before any call is made.
        CallRecordDao.getInstance().save(new CallRecord("u1", "Bob", "200", "2026-12-01 10:00:00", 2));
        OfficePhoneActivity activity = start();

        click(row(activity, R.id.rvOfficePhone, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The voice option calls Bob's number from the history row and closes the sheet.
        click(sheet.findViewById(R.id.dialog_select_voice));
        assertFalse(sheet.isShowing());

        click(activity, R.id.tab_dial);
        click(row(activity, R.id.rvDial, 0));
        sheet = ShadowDialog.getLatestDialog();
        // Cancel closes the sheet without calling, so only Bob's old record and the new voice call
        // exist.
        click(sheet.findViewById(R.id.dialog_select_cancel));
        assertFalse(sheet.isShowing());
        assertEquals(2, CallRecordDao.getInstance().getCallRecords("u1").size());

        // A second tap on the same row within a second opens no sheet; a later one does.
        click(row(activity, R.id.rvDial, 0));
        assertEquals(sheet, ShadowDialog.getLatestDialog());
        // Advancing the looper clock by a second moves SystemClock.elapsedRealtime past
        // ClickUtil's 1000 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(row(activity, R.id.rvDial, 0));
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(R.id.dialog_select_video));

        List<CallRecord> records = CallRecordDao.getInstance().getCallRecords("u1");
        assertEquals(3, records.size());
        // Newest first: the video call to Alice is at index 0, the voice call to Bob at index 1,
        // and Bob's original status 2 record comes last.
        assertEquals("Alice", records.get(0).getCallname());
        assertEquals("13800001111", records.get(0).getCallnumber());
        assertEquals("Bob", records.get(1).getCallname());
        assertEquals("200", records.get(1).getCallnumber());
        // Bob's new record has status 1 even though his older one had status 2.
        assertEquals(1, records.get(1).getStatus());
    }

    @Test
    public void withNobodySignedInTheSipToastShowsAndNothingIsSaved() {
        // There is no signIn, so the user id is empty and SIP registration fails.
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        click(activity, R.id.bt_one);
        click(activity, R.id.bt_call);
        assertEquals("SIP注册失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
        // Queried with the empty id, the id any record from this call would have been saved under.
        assertEquals(0, CallRecordDao.getInstance().getCallRecords("").size());
    }
}
