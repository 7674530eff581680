package com.ixleria.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them. Times are in milliseconds unless the name says seconds.
 */
public class DateUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static long nowSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /** "2020-03-01". */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** "2020.03.01". */
    public static String formatDotDate(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    /** "3月1日 19:00-21:00", or with the end day when the range ends on another day. */
    public static String formatChineseDateRange(long start, long end) {
        String from = format("M月d日 HH:mm", start);
        if (format("yyyyMMdd", start).equals(format("yyyyMMdd", end))) {
            return from + "-" + format("HH:mm", end);
        }
        return from + "-" + format("M月d日 HH:mm", end);
    }

    /** "2020-03-01 19:00:05". */
    public static String nowDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
