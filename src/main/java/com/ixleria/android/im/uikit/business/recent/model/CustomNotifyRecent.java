/*
 * RecentContact implementation for rows that come from server data rather than an IM session.
 * Callers fill the text, nick, time, unread count and types through setters, and the interface
 * getters return them. Contact id, sender account, recent message id and attachment always return
 * null, so code handling these rows must not rely on them. The session type starts as System and
 * the message type as text, while message status starts null.
 */
package com.ixleria.android.im.uikit.business.recent.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * A row of the recent list that is not an IM session: one of the notice kinds (system, live,
 * Q&A, homework) with its newest text, time and unread count from the server. Each row is its own
 * object, so it equals only itself.
 */
public class CustomNotifyRecent implements RecentContact {
    private String content;
    private String fromNick;
    private int unreadCount;
    private long time;
    private long tag;
    private Map<String, Object> extension;
    private SessionTypeEnum sessionType = SessionTypeEnum.System;
    private MsgStatusEnum msgStatus;
    private MsgTypeEnum msgType = MsgTypeEnum.text;

    /**
     * No contact id, since these rows are not tied to an account or session.
     */
    @Override
    public String getContactId() {
        return null;
    }

    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        msgStatus = status;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    /**
     * The tag is only stored for callers; nothing in this class reads it.
     */
    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public long getTag() {
        return tag;
    }

    /**
     * Returns the stored map itself, not a copy, so entries put into it change this row directly.
     * It is null until setExtension is called.
     */
    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
