/*
 * Holds the title, text and homework id of a homework-reminder chat message, plus the team id it
 * belongs to.
 */
package com.ixleria.android.im.expand.homework.model;

/**
 * The content of a homework chat message.
 */
public class ImHomeworkRemindModel {
    private String title;
    private String content;
    private int homeworkId;

    /**
     * Read-only here: there is no setter, so it is null unless parsed data fills it.
     */
    private String tid;

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }
}
