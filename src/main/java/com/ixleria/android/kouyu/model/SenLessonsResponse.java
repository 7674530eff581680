/*
 * The server's list of a product's lessons; the course screen shows each by name, opens it by
 * nodeId and adds a words row when words is non-empty.
 */
package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's spoken-English lessons: each lesson's node id, name and words to practise.
 */
public class SenLessonsResponse extends BaseResponseMode {

    /**
     * May be null; the course screen checks before looping.
     */
    private List<LessonBean> obj;

    public List<LessonBean> getObj() {
        return obj;
    }

    public static class LessonBean {
        private int nodeId;
        private String name;
        private ArrayList<WordsBean> words;

        public int getNodeId() {
            return nodeId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<WordsBean> getWords() {
            return words;
        }
    }
}
