/*
 * Server answer holding one team homework, wrapped in obj and then teamHomework, each level
 * reached through its own getter. Callers go response to getObj() to getTeamHomework(), and either
 * step can be null when the answer lacks that object. Only the status and the submission time and
 * text can be changed after parsing, so a caller can mark a homework as submitted in place without
 * fetching it again.
 */
package com.ixleria.android.im.expand.homework.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;

/**
 * A server answer the API declares: one team homework with the user's submission and comment.
 */
public class HomeworkDetailResponse extends BaseResponseMode {

    /**
     * Null when the answer carries no obj, so callers must check it before reading the homework.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private TeamHomeworkBean teamHomework;

        public TeamHomeworkBean getTeamHomework() {
            return teamHomework;
        }

        /**
         * Only this innermost bean is Serializable, so it can travel alone in a Bundle or Intent
         * extra while the response and ObjBean cannot.
         */
        public static class TeamHomeworkBean implements Serializable {
            private String homeworkTitle;
            private String homeworkContent;
            /**
             * Kept as a raw int; this class gives no meaning to its values.
             */
            private int homeworkStatus;
            private String createUser;
            private String updateTime;
            /**
             * A primitive, so it reads false when the data leaves it out.
             */
            private boolean needSubmit;
            private String submitTime;
            private String submitContent;
            /**
             * A primitive float, so a homework with no comment reads as a score of 0.0, which
             * looks the same as a real zero.
             */
            private float commentScore;
            private String commentTime;
            private String commentContent;

            public String getHomeworkTitle() {
                return homeworkTitle;
            }

            public String getHomeworkContent() {
                return homeworkContent;
            }

            public int getHomeworkStatus() {
                return homeworkStatus;
            }

            public void setHomeworkStatus(int homeworkStatus) {
                this.homeworkStatus = homeworkStatus;
            }

            public String getCreateUser() {
                return createUser;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public boolean isNeedSubmit() {
                return needSubmit;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public String getSubmitContent() {
                return submitContent;
            }

            public void setSubmitContent(String submitContent) {
                this.submitContent = submitContent;
            }

            public float getCommentScore() {
                return commentScore;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public String getCommentContent() {
                return commentContent;
            }
        }
    }
}
