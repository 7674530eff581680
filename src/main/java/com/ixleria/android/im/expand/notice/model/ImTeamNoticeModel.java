package com.ixleria.android.im.expand.notice.model;

import java.io.Serializable;

/**
 * One team notice: the server's row and the content of a notice chat message.
 */
public class ImTeamNoticeModel implements Serializable {
    private int noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String publisher;
    private String publishDate;
    /** 0 none, 1 normal, 2 pinned. */
    private int noticeType;

    public int getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getNoticeType() {
        return noticeType;
    }
}
