package com.ixleria.android.utils;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Marks kept in a recent session's tag bits; mark 1 pins the session to the top.
 */
public class RecentContactTags {

    /** "1" when the pin mark is set, else "0". */
    public static String getMark(RecentContact recent) {
        return isMarked(recent, 1L) ? "1" : "0";
    }

    public static boolean isMarked(RecentContact recent, long mark) {
        return (recent.getTag() & mark) == mark;
    }

    public static void setMark(RecentContact recent, long mark) {
        recent.setTag(recent.getTag() | mark);
    }

    public static void clearMark(RecentContact recent, long mark) {
        recent.setTag(recent.getTag() & ~mark);
    }
}
