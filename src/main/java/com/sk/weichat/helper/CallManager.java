/*
 * Wraps the shared SIP phone for the dial screens: register logs the signed-in user in, and
 * startCall places a call and writes one CallRecord with the outcome. Callers are expected to
 * register first and to call startCall only when register returned 1; the test with nobody signed
 * in expects no saved record.
 */
package com.sk.weichat.helper;

import android.app.Activity;
import android.content.Context;

import com.sk.weichat.bean.CallRecord;
import com.sk.weichat.db.dao.CallRecordDao;
import com.sk.weichat.sip.AbtoPhoneHolder;
import com.sk.weichat.ui.base.CoreManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers the signed-in user over SIP and places calls on the app's SIP phone, recording each.
 */
public class CallManager {
    private Context context;

    public CallManager(Context context) {
        this.context = context;
    }

    /**
     * The SIP login before each call: 1 when the signed-in user's account registered, else 0.
     */
    public int register(String number, boolean isVideo) {
        // The id comes from preferences; with nobody signed in it is the empty string and is
        // passed to the phone unchanged.
        String userId = new CoreManager(context).getSelf().getUserId();
        return AbtoPhoneHolder.getAbtoPhone().register(userId) ? 1 : 0;
    }

    /**
     * Places the call and records it for userId: status 1 when the phone placed it, else 2.
     * Every caller passes false as reserved, and nothing reads it.
     */
    public void startCall(Activity activity, boolean isVideo, boolean reserved, String number, String name, String userId) {
        boolean placed = AbtoPhoneHolder.getAbtoPhone().startCall(number, isVideo);
        // Local time as yyyy-MM-dd HH:mm:ss text, which the detail screen shows unchanged.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Saved whether or not the phone placed the call, so failed attempts show up as status 2.
        CallRecordDao.getInstance().save(new CallRecord(userId, name, number, time, placed ? 1 : 2));
    }
}
