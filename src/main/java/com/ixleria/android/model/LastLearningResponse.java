/*
 * Wraps the server's last-learning answer: the inherited response base plus an obj that holds the
 * ids of the user product, course, learning subject and node last studied, the node's progress
 * text and an update time. All of these are read through getters only.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class LastLearningResponse extends BaseResponseMode {
    /**
     * Stays null unless the response parser fills it, because the class has no setter.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private long userProductId;
        private int courseId;
        private long lastLearningSubjectId;
        private int nodeId;
        private String nodeProcess;
        private long updateTime;

        public long getUserProductId() {
            return userProductId;
        }

        public int getCourseId() {
            return courseId;
        }

        public long getLastLearningSubjectId() {
            return lastLearningSubjectId;
        }

        public int getNodeId() {
            return nodeId;
        }

        public String getNodeProcess() {
            return nodeProcess;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
