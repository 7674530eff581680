/*
 * Writes the app's messages to the Android debug log under one tag.
 */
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
}
