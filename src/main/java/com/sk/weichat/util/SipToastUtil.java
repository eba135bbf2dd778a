/*
 * Passes SIP messages on to ToastHelper, so they appear as short toasts.
 */
package com.sk.weichat.util;

import android.content.Context;

import com.sk.weichat.helper.ToastHelper;

public class SipToastUtil {

    public static void show(Context context, String text) {
        ToastHelper.show(context, text);
    }
}
