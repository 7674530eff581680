/*
 * Parsed answer whose obj gives a status number and a review address; having no setters, both come
 * only from deserialisation.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class IsEvaluationApp extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int status;
        private String reviewUrl;

        public int getStatus() {
            return status;
        }

        public String getReviewUrl() {
            return reviewUrl;
        }
    }
}
