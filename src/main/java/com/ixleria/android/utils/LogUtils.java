package com.ixleria.android.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils {

    private static final String TAG = "ixleria";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
