/*
 * Holds one page of a team's homework list as a response object built on BaseResponseMode. The
 * outer model wraps a single ObjectBean, which carries a page size and a list of TeamHomeworksBean
 * entries. Each entry is a plain holder of homework fields with getters and setters and no logic.
 * The presenter in this document hands the whole model to its view, so readers reach entries
 * through getObject().getTeamHomeworks(). Nothing here checks or defaults values: obj and the list
 * stay null until set, and numeric and boolean fields start at zero or false.
 */
package com.ixleria.android.im.expand.homework.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class ImHomeworkListModel extends BaseResponseMode {

    /**
     * Read and written only through getObject and setObject, which return and store this reference
     * as is, so callers must check it for null before reading the page.
     */
    private ObjectBean obj;

    public ObjectBean getObject() {
        return obj;
    }

    public void setObject(ObjectBean obj) {
        this.obj = obj;
    }

    public static class ObjectBean {

        /**
         * Stored apart from teamHomeworks, so nothing here ties it to the list's actual size.
         */
        private int pageSize;
        /**
         * setTeamHomeworks keeps the caller's list reference itself, so later changes to that list
         * show through here.
         */
        private List<TeamHomeworksBean> teamHomeworks;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<TeamHomeworksBean> getTeamHomeworks() {
            return teamHomeworks;
        }

        public void setTeamHomeworks(List<TeamHomeworksBean> teamHomeworks) {
            this.teamHomeworks = teamHomeworks;
        }

        public static class TeamHomeworksBean {

            private String createUser;
            private String homeworkAbstract;
            /**
             * An unset id reads as 0, which cannot be told apart from a real id of 0.
             */
            private int homeworkId;
            /**
             * Kept as a float, so a score such as 87.5 keeps its fraction.
             */
            private float homeworkScore;
            private int homeworkStatus;
            private String homeworkTitle;
            /**
             * Reads false until set.
             */
            private boolean needSubmit;
            private int position;
            /**
             * Kept as a String; no time parsing or formatting happens here.
             */
            private String updateTime;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getHomeworkAbstract() {
                return homeworkAbstract;
            }

            public void setHomeworkAbstract(String homeworkAbstract) {
                this.homeworkAbstract = homeworkAbstract;
            }

            public int getHomeworkId() {
                return homeworkId;
            }

            public void setHomeworkId(int homeworkId) {
                this.homeworkId = homeworkId;
            }

            public float getHomeworkScore() {
                return homeworkScore;
            }

            public void setHomeworkScore(float homeworkScore) {
                this.homeworkScore = homeworkScore;
            }

            public int getHomeworkStatus() {
                return homeworkStatus;
            }

            public void setHomeworkStatus(int homeworkStatus) {
                this.homeworkStatus = homeworkStatus;
            }

            public String getHomeworkTitle() {
                return homeworkTitle;
            }

            public void setHomeworkTitle(String homeworkTitle) {
                this.homeworkTitle = homeworkTitle;
            }

            public boolean isNeedSubmit() {
                return needSubmit;
            }

            public void setNeedSubmit(boolean needSubmit) {
                this.needSubmit = needSubmit;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
