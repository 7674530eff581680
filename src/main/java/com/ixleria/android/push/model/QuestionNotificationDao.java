/*
 * Holds a notification id and a nested parameter object with a question id, through plain getters
 * and setters; qaParms stays null until it is set or filled in.
 */
package com.ixleria.android.push.model;

/**
 * 答疑通知数据参数
 */
public class QuestionNotificationDao {

    private long noticeId;
    private QaParmsBean qaParms;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public QaParmsBean getQaParms() {
        return qaParms;
    }

    public void setQaParms(QaParmsBean qaParms) {
        this.qaParms = qaParms;
    }

    public static class QaParmsBean {
        private long questionId;

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }
    }
}
