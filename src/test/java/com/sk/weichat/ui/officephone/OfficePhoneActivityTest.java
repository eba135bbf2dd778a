/*
 * Checks the launcher's fragment setup and that the history tab re-reads the database when it is
 * shown again.
 */
package com.sk.weichat.ui.officephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.sk.weichat.R;
import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.db.dao.CallRecordDao;

import org.junit.Test;

import java.util.List;

public class OfficePhoneActivityTest extends OfficePhoneTestBase {

    @Test
    public void opensOnHistoryAndReloadsItWhenShownAgain() {
        signIn("u1");
        OfficePhoneActivity activity = start();
        // The list order follows the add order in onCreate.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof OfficePhoneFragment);
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1) instanceof OfficePhoneDialFragment);
        assertTrue(fragments.get(1).isHidden());
        // Signed in with no records, so the history list starts empty.
        assertEquals(0, rows(activity, R.id.rvOfficePhone));

        click(activity, R.id.tab_dial);
        assertTrue(fragments.get(0).isHidden());
        // Saved while history is hidden, so the row appears only if showing the tab reloads the
        // records.
        CallRecordDao.getInstance().save(new CallRecord("u1", "Alice", "100", "2026-12-01 10:00:00", 1));
        click(activity, R.id.tab_history);
        assertEquals(1, rows(activity, R.id.rvOfficePhone));
        assertTrue(texts(row(activity, R.id.rvOfficePhone, 0)).contains("Alice"));
    }
}
