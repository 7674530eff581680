/*
 * Read-only beans for a live-lesson notice, reached through getImNoticeContent() and then
 * getCourseParms(). Neither class has setters, so values come only from parsed data, and a missing
 * nested object is null.
 */
package com.ixleria.android.im.expand.notify.model;

/**
 * The content of a live-lesson notification: the live's name and start time (epoch ms) and the
 * course it belongs to.
 */
public class LiveCustomExtension {
    /**
     * Null when the notification has no content object.
     */
    private ImNoticeContentBean imNoticeContent;

    public ImNoticeContentBean getImNoticeContent() {
        return imNoticeContent;
    }

    public static class ImNoticeContentBean {
        private String liveName;
        private String noticeTime;
        /**
         * Kept as a String, so a caller must parse it to a number before using it as milliseconds.
         */
        private String liveStartTime;
        private String noticeContent;
        private CourseParmsBean courseParms;

        public String getLiveName() {
            return liveName;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public String getLiveStartTime() {
            return liveStartTime;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public CourseParmsBean getCourseParms() {
            return courseParms;
        }
    }

    public static class CourseParmsBean {
        /**
         * A long, so a missing id reads as 0.
         */
        private long userProductId;

        public long getUserProductId() {
            return userProductId;
        }
    }
}
