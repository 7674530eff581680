/*
 * Turns the server's "yyyy-MM-dd HH:mm" strings and epoch milliseconds into display text in the
 * device's time zone, always in Locale.CHINA. A string that can't be parsed becomes an empty
 * string or an empty side of a range. A new SimpleDateFormat is made on each call, so no formatter
 * is shared between threads.
 */
package com.ixleria.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's live times ("yyyy-MM-dd HH:mm").
 */
public class DateUtils {

    private static Date parse(String time) {
        try {
            // A null time throws NullPointerException inside parse, so null and malformed text
            // both come back as null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The day as the calendar names it, e.g. "2026-12-5". */
    public static String formatDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months count from 0, hence the +1; no part is zero-padded, so 5 December 2026
        // gives "2026-12-5".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The day of an epoch-millisecond time, in the same form. */
    public static String formatDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Yesterday, in the same form. */
    public static String yesterdayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return formatDate(c.getTimeInMillis());
    }

    /** "今天", "明天", "昨天" or the month and day. */
    public static String formatRelativeDay(String time) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // Both sides are cut to midnight, so only the calendar day counts; rounding lets a 23- or
        // 25-hour day still count as one. For example, tomorrow 09:00 against today 22:00 gives
        // 86400000 / 86400000 = 1, which is "明天".
        int diff = (int) Math.round((startOfDay(day) - startOfDay(today)) / 86400000.0);
        if (diff == 0) {
            return "今天";
        } else if (diff == 1) {
            return "明天";
        } else if (diff == -1) {
            return "昨天";
        }
        // Any other day, past or future, shows as month and day, e.g. "3月1日".
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
    }

    /** "HH:mm-HH:mm". */
    public static String formatShortRange(String start, String end) {
        Date s = parse(start);
        Date e = parse(end);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // A side that can't be parsed is left empty, e.g. "19:00-" when only the start parses.
        return (s == null ? "" : hm.format(s)) + "-" + (e == null ? "" : hm.format(e));
    }

    /** "HH:mm-HH:mm" of two times in milliseconds. */
    public static String formatShortRange(long start, long end) {
        return format("HH:mm", start) + "-" + format("HH:mm", end);
    }

    /** "M月d日 HH:mm-HH:mm". */
    public static String formatRange(String start, String end) {
        Date s = parse(start);
        // The day prefix keeps its trailing space and is dropped when the start can't be parsed.
        return (s == null ? "" : new SimpleDateFormat("M月d日 ", Locale.CHINA).format(s)) + formatShortRange(start, end);
    }

    private static long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static long nowSecond() {
        // Integer division drops the milliseconds, so 1500 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    /** "2020.03.01". */
    public static String formatDotDate(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    /** "3月1日 19:00-21:00", or with the end day when the range ends on another day. */
    public static String formatChineseDateRange(long start, long end) {
        String from = format("M月d日 HH:mm", start);
        // The two ends are compared by their yyyyMMdd text, so the end day is shown only when the
        // calendar day changes.
        if (format("yyyyMMdd", start).equals(format("yyyyMMdd", end))) {
            return from + "-" + format("HH:mm", end);
        }
        return from + "-" + format("M月d日 HH:mm", end);
    }

    /** "2020-03-01 19:00:05". */
    public static String nowDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
