/*
 * Shared Robolectric harness for the office phone tests. Before each test it clears the DAO
 * singleton and the served contacts and registers TestContactsProvider under the contacts
 * authority. Helpers then sign a user in, add contacts with READ_CONTACTS granted, start the
 * launcher activity and click views, idling the main looper after each step so that posted work
 * has run before any assertion. The remaining helpers read rows, texts and coloured spans back out
 * of the views.
 */
package com.sk.weichat.ui.officephone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sk.weichat.TestContactsProvider;
import com.sk.weichat.db.dao.CallRecordDao;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric: the device's contacts, a signed-in user, the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OfficePhoneTestBase {

    @Before
    public void setUpDevice() throws Exception {
        // Each test has a new application, so the database helper of the last one is dropped.
        Field instance = CallRecordDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next getInstance opens the
        // database against the new application.
        instance.set(null, null);
        TestContactsProvider.contacts.clear();
        // Registered before any activity starts, so ContactUtil's query reaches it.
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    static void signIn(String userId) {
        // commit writes synchronously, so the id is stored before start is called.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", userId).commit();
    }

    static void addContact(String name, String number) {
        TestContactsProvider.contacts.add(new String[]{name, number});
        // The permission is granted only through this helper, so tests that never add a contact
        // run without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    static OfficePhoneActivity start() {
        OfficePhoneActivity activity = Robolectric.setupActivity(OfficePhoneActivity.class);
        // Runs tasks posted to the main looper during startup before the test inspects any views.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Makes sure effects the click posted, such as dialogs, toasts and list updates, have
        // happened by the time the helper returns.
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The texts of a view's shown TextViews, top to bottom. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and everything below them are skipped, so the hidden tab adds nothing; a
        // row with a visible name and time gives [name, time].
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Asserts that the activity started the call detail screen for the name and number. */
    static Intent startedDetail(Activity activity, String callname, String callnumber) {
        // Takes the next started intent; a second call returns the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficePhoneCallDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(callname, intent.getStringExtra("callname"));
        assertEquals(callnumber, intent.getStringExtra("callnumber"));
        // The screens under test are expected to send "0", meaning every record is shown.
        assertEquals("0", intent.getStringExtra("bIsNoAnswer"));
        return intent;
    }

    static View row(Activity activity, int listId, int position) {
        // getChildAt counts laid-out children, so position is among the rows on screen, not an
        // adapter position.
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    static int rows(Activity activity, int listId) {
        // Counts only the rows laid out on screen, not the adapter's item count.
        return ((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    /** The part of a text coloured by its first colour span. */
    static String highlighted(TextView textView) {
        // Plain text carries no spans, so the result is the empty string.
        if (!(textView.getText() instanceof Spanned)) {
            return "";
        }
        Spanned text = (Spanned) textView.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first span is used: a span over indexes 1 to 3 of 13800001111 gives "38".
        return spans.length == 0 ? "" : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }
}
