package com.ixleria.stats;

import android.util.Log;

/**
 * Stand-in for the maker's usage-statistics library (not served): events are accepted and
 * dropped, as the GrowingIO stand-in does.
 */
public class StatsTracker {

    /** Counts one event. */
    public static void onEvent(String event) {
    }

    /** Counts one event of a product (its id and name) under an event code. */
    public static void onEvent(String productId, String productName, String eventCode) {
    }

    /** Ends the tracker's work for the screen that started it. */
    public static void release() {
    }
    private static final String TAG = "stats";

    public static void track(String event) {
        Log.d(TAG, event);
    }

    public static void track(String event, Object value) {
        Log.d(TAG, event + "=" + value);
    }
}
