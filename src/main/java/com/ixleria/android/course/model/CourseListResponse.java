package com.ixleria.android.course.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class CourseListResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private java.util.List<com.ixleria.android.model.SharkModel> sharks;

        public java.util.List<com.ixleria.android.model.SharkModel> getSharks() {
            return sharks;
        }
    }
}
