/*
 * Runs as a JUnit test so that Robolectric hosts the app. It reuses the harness helpers and prints
 * the visible texts of the container before and after switching to the dial tab.
 */
package com.sk.weichat.ui.officephone;

import com.sk.weichat.R;

import org.junit.Test;

/**
 * The start, with Robolectric as the app's host: signs in as -Duser, serves the device contacts
 * of -Dcontacts (name:number,...), launches the app and prints what each tab shows.
 */
public class Start extends OfficePhoneTestBase {

    @Test
    public void printBothTabs() {
        signIn(System.getProperty("user", "u1"));
        // Entries without a colon are skipped, so an empty or missing property adds no contact and
        // leaves READ_CONTACTS ungranted.
        for (String contact : System.getProperty("contacts", "").split(",")) {
            if (contact.contains(":")) {
                // Only the first two colon-separated parts are used, so in name:number:extra the
                // extra part is dropped.
                addContact(contact.split(":")[0], contact.split(":")[1]);
            }
        }
        OfficePhoneActivity activity = start();
        System.out.println("通话记录: " + texts(activity.findViewById(R.id.container)));
        click(activity, R.id.tab_dial);
        System.out.println("拨号: " + texts(activity.findViewById(R.id.container)));
    }
}
