/*
 * Holds the server's answer on whether the user has rated one live; the obj body pairs a flag with
 * the rating's text and score, read-only once parsed.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The user's evaluation of one live, if given.
 */
public class LiveEvaluateResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Check this flag before reading evaluate, which is null unless the body carried a rating.
         */
        private boolean hasEvaluate;
        private Evaluate evaluate;

        public boolean getHasEvaluate() {
            return hasEvaluate;
        }

        public Evaluate getEvaluate() {
            return evaluate;
        }
    }

    public static class Evaluate {
        private String evaluateContent;
        private float evaluateScore;

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public float getEvaluateScore() {
            return evaluateScore;
        }
    }
}
