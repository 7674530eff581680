/*
 * Carries one page of the user's questions: the obj body holds the list, and each entry gives the
 * question's id, text, pictures, answer state, reply and follow-up counts, read state, type and
 * video fields.
 */
package com.ixleria.android.dayi.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * One page of the user's questions on a product.
 */
public class ProblemListResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<QuestionListBean> questionList;

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public static class QuestionListBean {
            /**
             * A long here, while loadQuestionDetail takes the question id as a String, so passing
             * it there needs a conversion.
             */
            private long id;
            private String newTime;
            private String content;
            /**
             * A list of addresses here, whereas the detail answer sends them as one ';'-separated
             * string.
             */
            private List<String> imgList;
            private boolean teacherIsAnswer;
            private int replyNum;
            private int askNum;
            /**
             * An int flag, not a boolean, and the only field with a setter, so a list can mark an
             * entry read locally without reloading the page.
             */
            private int isRead;
            private int type;
            private String videoName;
            private String beginTime;
            private String videoLength;

            public long getId() {
                return id;
            }

            public String getNewTime() {
                return newTime;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public boolean isTeacherIsAnswer() {
                return teacherIsAnswer;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public int getAskNum() {
                return askNum;
            }

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public int getType() {
                return type;
            }

            public String getVideoName() {
                return videoName;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getVideoLength() {
                return videoLength;
            }
        }
    }
}
