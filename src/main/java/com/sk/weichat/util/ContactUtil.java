/*
 * Queries the contacts provider's phone rows for display name and number and collects them into
 * one map.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.sk.weichat.bean.Contacts;

import java.util.HashMap;
import java.util.Map;

public class ContactUtil {

    /**
     * The device's contacts keyed by their number, which keeps its digits only.
     */
    public static Map<String, Contacts> getContacts(Context context) {
        Map<String, Contacts> contacts = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        while (cursor.moveToNext()) {
            // Everything but digits is stripped, so "+86 138-0000-1111" becomes "8613800001111".
            String telephone = cursor.getString(1).replaceAll("\\D", "");
            // When two rows reduce to the same digits, the later row's name replaces the earlier
            // one.
            contacts.put(telephone, new Contacts(cursor.getString(0), telephone));
        }
        cursor.close();
        return contacts;
    }
}
