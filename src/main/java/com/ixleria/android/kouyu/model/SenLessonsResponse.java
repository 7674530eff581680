package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * A product's spoken-English lessons: each lesson's node id and name.
 */
public class SenLessonsResponse extends BaseResponseMode {

    private List<LessonBean> obj;

    public List<LessonBean> getObj() {
        return obj;
    }

    public static class LessonBean {
        private int nodeId;
        private String name;

        public int getNodeId() {
            return nodeId;
        }

        public String getName() {
            return name;
        }
    }
}
