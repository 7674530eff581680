package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK: a team event (member joined, name changed, ...) shown as a
 * notification message.
 */
public class NotificationAttachment implements MsgAttachment {
    private final String text;

    public NotificationAttachment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toJson(boolean send) {
        return text;
    }
}
