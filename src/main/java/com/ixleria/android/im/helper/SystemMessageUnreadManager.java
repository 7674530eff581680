package com.ixleria.android.im.helper;

/**
 * The unread count of system messages (friend and team requests).
 */
public class SystemMessageUnreadManager {

    private static final SystemMessageUnreadManager INSTANCE = new SystemMessageUnreadManager();
    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        sysMsgUnreadCount = unreadCount;
    }
}
