package com.ixleria.android.utils;

/**
 * Time helpers.
 */
public class DateUtils {
    /** Now, in seconds since the epoch. */
    public static long nowSecond() {
        return System.currentTimeMillis() / 1000;
    }
}
