/*
 * Read-only beans for a Q&A notice: a product id at the top level, then the notice text, the
 * notice time and the question's id. A reader goes getImNoticeContent() then getQaParms(), and
 * either step can return null.
 */
package com.ixleria.android.im.expand.notify.model;

/**
 * The content of a Q&A notification: the notice text and time and the question it is about.
 */
public class QuestionCustomExtension {
    /**
     * Sits beside the notice content, not inside it, and reads 0 when absent.
     */
    private long productId;
    private ImNoticeContentBean imNoticeContent;

    public long getProductId() {
        return productId;
    }

    public ImNoticeContentBean getImNoticeContent() {
        return imNoticeContent;
    }

    public static class ImNoticeContentBean {
        private String noticeContent;
        private String noticeTime;
        private QaParmsBean qaParms;

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public QaParmsBean getQaParms() {
            return qaParms;
        }
    }

    public static class QaParmsBean {
        /**
         * Kept as a String, not a number, exactly as received.
         */
        private String questionId;

        public String getQuestionId() {
            return questionId;
        }
    }
}
