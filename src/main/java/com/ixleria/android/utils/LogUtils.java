package com.ixleria.android.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils {
    public static void log(String msg) {
        Log.d("ixleria", String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }
}
