package com.ixleria.stats;

import android.util.Log;

/**
 * Stand-in for the app's statistics SDK (event tracking sent to an analytics service): events
 * are written to the log only.
 */
public class StatsTracker {
    private static final String TAG = "stats";

    public static void track(String event) {
        Log.d(TAG, event);
    }

    public static void track(String event, Object value) {
        Log.d(TAG, event + "=" + value);
    }
}
