package com.dramevel.koo_main.utils.time;

/**
 * Formats a position as "HH:mm:ss", counted from a start time ("HH:mm:ss", null for 0).
 */
public class TimeUtils {
    public static String getTimeByStartTimeAndSeconds(String startTime, long seconds) {
        long start = 0;
        if (startTime != null && startTime.length() > 0) {
            String[] parts = startTime.split(":");
            for (String part : parts) {
                start = start * 60 + Long.parseLong(part.trim());
            }
        }
        long total = Math.max(0, start + seconds);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }
}
