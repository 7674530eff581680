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

    /** Sends the events counted so far. */
    public static void flush() {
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

    /** Starts tracking for a user of the app (user id, sid, app id); start() begins sending. */
    public static void init(android.content.Context context, String userId, String sid, String appId) {
    }

    public static void start() {
    }

    public static void stop() {
    }

    /** Counts one event under a tag. */
    public static void onEvent(String event, String tag) {
    }

    /** Counts one event with its value under a tag. */
    public static void onEvent(String event, Object value, String tag) {
    }
}
