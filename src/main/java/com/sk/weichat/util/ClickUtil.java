/*
 * A single static last view and time are shared by every caller, so a tap on any other view
 * restarts the window.
 */
package com.sk.weichat.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Lets a view's tap through unless the same view was tapped less than a second before.
 */
public class ClickUtil {
    private static View lastView;
    private static long lastTime;

    public static boolean isClickAllowed(View view) {
        long now = SystemClock.elapsedRealtime();
        // Same view tapped at 500 ms and again at 1400 ms: the 900 ms gap is under 1000, so the
        // second tap is refused, yet its time still becomes the new reference.
        boolean allowed = view != lastView || now - lastTime >= 1000;
        lastView = view;
        lastTime = now;
        return allowed;
    }
}
