/*
 * Holds one notice kind's newest message time, type number, user, text and unread count. Only
 * userId has a setter, so the other fields keep their defaults (0 or null) unless they are filled
 * by reflection.
 */
package com.ixleria.android.im.uikit.business.recent.model;

/**
 * The newest message of one notice kind (system, live, Q&A, homework).
 */
public class LastMessageModel {
    private long messageTime;
    private int messageType;
    private String userId;
    private String messageContent;
    private int unReadCount;

    public long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
