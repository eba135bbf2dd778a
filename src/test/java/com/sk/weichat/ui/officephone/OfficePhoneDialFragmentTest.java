/*
 * Tests the dial tab: keypad input filtering the device contacts, highlighting of the typed
 * digits, the call key with an empty number, a missing contacts permission, and the help icon that
 * opens the call detail.
 */
package com.sk.weichat.ui.officephone;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sk.weichat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OfficePhoneDialFragmentTest extends OfficePhoneTestBase {

    @Test
    public void keypadFiltersTheContactsAndColoursTheTypedDigits() {
        signIn("u1");
        addContact("Alice", "+86 138-0000-1111");
        // Bob's number has no punctuation; with no digits typed, both contacts are listed.
        addContact("Bob", "8615900002222");
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        assertEquals(2, rows(activity, R.id.rvDial));

        click(activity, R.id.bt_three);
        click(activity, R.id.bt_eight);
        TextView number = activity.findViewById(R.id.tv_number);
        assertEquals("38", number.getText().toString());
        // "38" occurs in Alice's shown 13800001111 and not in Bob's number, so one row remains.
        assertEquals(1, rows(activity, R.id.rvDial));
        assertEquals("38", highlighted(row(activity, R.id.rvDial, 0).findViewById(R.id.phonenum_tv)));
        assertEquals(Arrays.asList("Alice", "13800001111"), texts(row(activity, R.id.rvDial, 0)));
        Spanned phone = (Spanned) ((TextView) row(activity, R.id.rvDial, 0).findViewById(R.id.phonenum_tv)).getText();
        ForegroundColorSpan span = phone.getSpans(0, phone.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#2C91F9"), span.getForegroundColor());
        // The match starts at index 1 of 13800001111, so that is where the colour span must begin.
        assertEquals(1, phone.getSpanStart(span));

        // Deleting one digit leaves 3, which still matches only Alice.
        click(activity, R.id.bt_keydel);
        assertEquals("3", number.getText().toString());
        assertEquals("3", highlighted(row(activity, R.id.rvDial, 0).findViewById(R.id.phonenum_tv)));
        assertEquals(1, rows(activity, R.id.rvDial));

        // The third delete presses on an already empty number; it stays empty and both contacts
        // return.
        click(activity, R.id.bt_keydel);
        click(activity, R.id.bt_keydel);
        assertEquals("", number.getText().toString());
        assertEquals(2, rows(activity, R.id.rvDial));
    }

    @Test
    public void callKeyWithoutNumberAsksForOne() {
        signIn("u1");
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        click(activity, R.id.bt_call);
        // The test pins the exact text of the empty-number toast.
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutContactsPermissionTheListIsEmpty() {
        signIn("u1");
        // No addContact is called, so READ_CONTACTS is never granted.
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        // The permission toast is expected as soon as the tab opens, with no rows listed.
        assertEquals("请开启通讯录权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity, R.id.rvDial));
    }

    @Test
    public void contactHelpIconOpensTheDetailWithoutAreaCode() {
        signIn("u1");
        addContact("Alice", "+86 138-0000-1111");
        OfficePhoneActivity activity = start();
        click(activity, R.id.tab_dial);
        // The detail is expected with the number as the list shows it, without the country prefix.
        click(row(activity, R.id.rvDial, 0).findViewById(R.id.phone_help_iv));
        startedDetail(activity, "Alice", "13800001111");
    }
}
