/*
 * Nests the homework notification in two levels: an outer wrapper, then the notice content, then
 * the homework parameters. A reader goes getImNoticeContent() then getHomeworkParms(), and each
 * step can be null when the data leaves it out. Every field has a setter, so the same classes can
 * also be filled in by hand.
 */
package com.ixleria.android.im.expand.notify.model;

/**
 * The content of a homework notification: the notice text and time, and the homework it is about.
 */
public class HomeworkCustomExtension {
    /**
     * Null when the content has no notice object, so callers check it before going deeper.
     */
    private ImNoticeContentBean imNoticeContent;

    public ImNoticeContentBean getImNoticeContent() {
        return imNoticeContent;
    }

    public void setImNoticeContent(ImNoticeContentBean imNoticeContent) {
        this.imNoticeContent = imNoticeContent;
    }

    /**
     * The notice's own id, text and time, plus the homework parameters that a tap on the notice
     * needs.
     */
    public static class ImNoticeContentBean {
        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int noticeId;
        private String noticeContent;
        /**
         * Kept as text exactly as received; no time parsing happens here.
         */
        private String noticeTime;
        private HomeworkParmsBean homeworkParms;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public void setNoticeTime(String noticeTime) {
            this.noticeTime = noticeTime;
        }

        public HomeworkParmsBean getHomeworkParms() {
            return homeworkParms;
        }

        public void setHomeworkParms(HomeworkParmsBean homeworkParms) {
            this.homeworkParms = homeworkParms;
        }
    }

    /**
     * Names the homework the notice is about: its title, its team id (tid) and its numeric id.
     */
    public static class HomeworkParmsBean {
        private String title;
        private String tid;
        /**
         * Defaults to 0 when the data leaves it out, so 0 cannot be told apart from a missing id.
         */
        private int homeworkId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public int getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(int homeworkId) {
            this.homeworkId = homeworkId;
        }
    }
}
