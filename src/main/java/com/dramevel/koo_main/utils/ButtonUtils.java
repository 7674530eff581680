package com.dramevel.koo_main.utils;

/**
 * Refuses a click that follows the last accepted one within the given time.
 */
public class ButtonUtils {
    private static long lastClickTime = 0;

    public static synchronized boolean isFastDoubleClick(long diff) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < diff) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
