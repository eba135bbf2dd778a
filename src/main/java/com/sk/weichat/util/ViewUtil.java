/*
 * Finds a child view by id, typed by what the caller assigns it to.
 */
package com.sk.weichat.util;

import android.view.View;

public class ViewUtil {

    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }
}
