package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The study-abroad class's index: its web pages (express tip, my class, study report), whether
 * the express tip shows, and the class's course.
 */
public class CGBJIndexResponse extends BaseResponseMode {

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public static class DataBean {
        private String wapUrl;
        private String classUrl;
        private String reportUrl;
        private boolean express;
        private long courseId;

        public String getWapUrl() {
            return wapUrl;
        }

        public String getClassUrl() {
            return classUrl;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public boolean isExpress() {
            return express;
        }

        public long getCourseId() {
            return courseId;
        }
    }
}
