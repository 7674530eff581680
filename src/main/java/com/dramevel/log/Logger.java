/*
 * Two static helpers write debug and error lines to Android's log under one fixed tag.
 */
package com.dramevel.log;

import android.util.Log;

/**
 * The koo player's log.
 */
public class Logger {
    private static final String TAG = "koo";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
