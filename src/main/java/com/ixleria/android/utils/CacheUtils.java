package com.ixleria.android.utils;

/**
 * Cache and analytics helpers.
 */
public class CacheUtils {

    /** The app's analytics events; no analytics service is here, so an event is only logged. */
    public static class AnalyticsUtil {

        public static void onEvent(String event) {
            LogUtils.log("analytics event: " + event);
        }
    }
}
