package com.ixleria.stats;

import android.util.Log;

/**
 * The app's usage statistics: events are written to the log.
 */
public class StatsTracker {
    public static void onEvent(String event) {
        Log.i("stats", event);
    }
}
