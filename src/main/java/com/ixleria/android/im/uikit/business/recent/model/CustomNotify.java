/*
 * Serializable record of one custom IM notification: an id, the user and session it belongs to,
 * its time, display text, the raw notification JSON and a notice type number. It offers a
 * no-argument constructor and a full one, plus getters and setters, and holds no other logic.
 */
package com.ixleria.android.im.uikit.business.recent.model;

import java.io.Serializable;

/**
 * A custom IM notification kept for the recent contacts list.
 */
public class CustomNotify implements Serializable {

    /**
     * Java serialization checks this id when reading stored objects, so it must change if the
     * fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so the id can be null before one is assigned; the other numeric fields default
     * to 0.
     */
    private Long id;
    private String userId;
    private String sessionId;
    private long time;
    private String content;
    private String customNotificationJson;
    private int imNoticeType;

    public CustomNotify() {
    }

    public CustomNotify(Long id, String userId, String sessionId, long time, String content, String customNotificationJson, int imNoticeType) {
        this.id = id;
        this.userId = userId;
        this.sessionId = sessionId;
        this.time = time;
        this.content = content;
        this.customNotificationJson = customNotificationJson;
        this.imNoticeType = imNoticeType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomNotificationJson() {
        return this.customNotificationJson;
    }

    public void setCustomNotificationJson(String customNotificationJson) {
        this.customNotificationJson = customNotificationJson;
    }

    public int getImNoticeType() {
        return this.imNoticeType;
    }

    public void setImNoticeType(int imNoticeType) {
        this.imNoticeType = imNoticeType;
    }

}
