/*
 * Parsed answer whose obj carries one primitive boolean status, which reads false unless the
 * answer sets it.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class IsWatchShareCourse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
