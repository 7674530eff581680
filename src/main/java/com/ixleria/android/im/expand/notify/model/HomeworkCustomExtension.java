package com.ixleria.android.im.expand.notify.model;

/**
 * The content of a homework notification: the notice text and time, and the homework it is about.
 */
public class HomeworkCustomExtension {
    private ImNoticeContentBean imNoticeContent;

    public ImNoticeContentBean getImNoticeContent() {
        return imNoticeContent;
    }

    public static class ImNoticeContentBean {
        private String noticeContent;
        private String noticeTime;
        private HomeworkParmsBean homeworkParms;

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public HomeworkParmsBean getHomeworkParms() {
            return homeworkParms;
        }
    }

    public static class HomeworkParmsBean {
        private String title;
        private String tid;
        private int homeworkId;

        public String getTitle() {
            return title;
        }

        public String getTid() {
            return tid;
        }

        public int getHomeworkId() {
            return homeworkId;
        }
    }
}
