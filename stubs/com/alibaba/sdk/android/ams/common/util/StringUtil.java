package com.alibaba.sdk.android.ams.common.util;

/**
 * Stand-in for the push SDK's string helper.
 */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
