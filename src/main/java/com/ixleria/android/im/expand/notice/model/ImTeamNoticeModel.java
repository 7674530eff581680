/*
 * A mutable bean holding one notice's id, title, text, publisher, publish date and type. Every
 * field has a getter and a setter. It is Serializable, so a whole notice can be passed between
 * screens in an Intent extra.
 */
package com.ixleria.android.im.expand.notice.model;

import java.io.Serializable;

/**
 * One team notice: the server's row and the content of a notice chat message.
 */
public class ImTeamNoticeModel implements Serializable {
    /**
     * A primitive int, so a notice built without an id reads as 0.
     */
    private int noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String publisher;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    private String publishDate;
    /** 0 none, 1 normal, 2 pinned. */
    private int noticeType;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Returns the raw int, so a value outside the documented 0 to 2 passes through unchecked.
     */
    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }
}
