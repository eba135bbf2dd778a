/*
 * Reads typed values from the application's default shared preferences, the same store the tests'
 * signIn writes to; a missing key yields the given default.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
