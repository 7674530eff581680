/*
 * Models the answer to one question's detail request as nested read-only beans: the obj body holds
 * the question, its answer, the follow-up list and a flag for whether another follow-up is
 * allowed. AnswerBean serves both the main answer and each follow-up's answer, so a change to it
 * affects both. Fields keep their parsed form, with no conversion here.
 */
package com.ixleria.android.dayi.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * One question with its answer and its follow-ups, each follow-up with its own answer. Image
 * addresses come ';'-separated and times as milliseconds in text.
 */
public class QuestionDetailResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private QuestionBean question;
        /**
         * Null when the body has no answer; teacherIsAnswer on the question is a separate flag, so
         * nothing here ties the two together.
         */
        private AnswerBean answer;
        private List<AskListBean> askList;
        /**
         * A boolean defaults to false, so an answer without this field reads as no further
         * follow-up allowed.
         */
        private boolean canAsk;

        public QuestionBean getQuestion() {
            return question;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public List<AskListBean> getAskList() {
            return askList;
        }

        public boolean isCanAsk() {
            return canAsk;
        }

        public static class QuestionBean {
            /**
             * Milliseconds as text, so it must be parsed to a number before formatting; e.g.
             * "1000" is one second after the epoch.
             */
            private String createTime;
            private boolean teacherIsAnswer;
            private String content;
            /**
             * One string holding every address; e.g. "a.jpg;b.jpg" split on ';' gives two
             * addresses.
             */
            private String imgUrls;
            private boolean questionIsAnswer;
            private boolean imglabel;
            private int type;
            private String beginTime;
            private String videoLength;
            private String videoName;

            public String getCreateTime() {
                return createTime;
            }

            public boolean isTeacherIsAnswer() {
                return teacherIsAnswer;
            }

            public String getContent() {
                return content;
            }

            public String getImgUrls() {
                return imgUrls;
            }

            public boolean isQuestionIsAnswer() {
                return questionIsAnswer;
            }

            public boolean isImglabel() {
                return imglabel;
            }

            public int getType() {
                return type;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getVideoLength() {
                return videoLength;
            }

            public String getVideoName() {
                return videoName;
            }
        }

        public static class AnswerBean {
            private String createTime;
            private String content;
            private boolean imglabel;
            private String imgUrls;

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public boolean isImglabel() {
                return imglabel;
            }

            public String getImgUrls() {
                return imgUrls;
            }
        }

        public static class AskListBean {
            /**
             * Reuses AnswerBean, so each follow-up carries its own answer with the same fields as
             * the main one; null when the body omits it.
             */
            private AnswerBean answer;
            private String createTime;
            private String content;
            private String imgUrls;
            private boolean questionIsAnswer;
            private boolean imglabel;

            public AnswerBean getAnswer() {
                return answer;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getImgUrls() {
                return imgUrls;
            }

            public boolean isQuestionIsAnswer() {
                return questionIsAnswer;
            }

            public boolean isImglabel() {
                return imglabel;
            }
        }
    }
}
