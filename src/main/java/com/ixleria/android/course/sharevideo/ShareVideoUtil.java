package com.ixleria.android.course.sharevideo;

/**
 * A pending "share to watch" of a video: set while the user is away sharing, cleared when the
 * player comes back.
 */
public class ShareVideoUtil {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void clear() {
        enabled = false;
    }
}
