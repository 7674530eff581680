package com.ixleria.android.im.uikit.common.badger;

/**
 * The unread count shown on the app's launcher icon. No launcher-specific badge API is bundled,
 * so the count is only kept.
 */
public class Badger {

    private static int count;

    public static void updateBadgerCount(int unreadCount) {
        count = Math.max(0, Math.min(99, unreadCount));
    }
}
