/*
 * Wraps the course-list response. It extends BaseResponseMode with an obj payload whose ObjBean
 * gathers a countdown string, the nearest live entry, the CourseServiceModel services, the
 * KaoYanCourse courses, and page-level flags and URLs. There is no logic; each accessor reads or
 * writes one field.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class KaoYanCourseResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Unlike the element types it lists, ObjBean does not declare Serializable.
     */
    public static class ObjBean {

        /**
         * Kept as a String, so any numeric use requires parsing by the caller.
         */
        private String countDown;
        private NearestLiveModel nearestLive;
        /**
         * Both lists stay null when not set rather than empty, so iterating them needs a null
         * check.
         */
        private List<CourseServiceModel> services;
        private List<KaoYanCourse> courses;
        /**
         * A page-level flag held apart from the selection flags on each KaoYanCourse; nothing here
         * reconciles them.
         */
        private boolean haveChooseSubject;
        private String chooseSubjectUrl;
        /**
         * The field isExpress is exposed as bean property express through isExpress()/setExpress.
         */
        private boolean isExpress;
        private String wapUrl;
        /**
         * An int with no range check in its setter; it stays 0 until set.
         */
        private int processNotice;

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public void setServices(List<CourseServiceModel> services) {
            this.services = services;
        }

        public List<KaoYanCourse> getCourses() {
            return courses;
        }

        public void setCourses(List<KaoYanCourse> courses) {
            this.courses = courses;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }

        public boolean isHaveChooseSubject() {
            return haveChooseSubject;
        }

        public void setHaveChooseSubject(boolean haveChooseSubject) {
            this.haveChooseSubject = haveChooseSubject;
        }

        public String getChooseSubjectUrl() {
            return chooseSubjectUrl;
        }

        public void setChooseSubjectUrl(String chooseSubjectUrl) {
            this.chooseSubjectUrl = chooseSubjectUrl;
        }

        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean express) {
            isExpress = express;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public int getProcessNotice() {
            return processNotice;
        }

        public void setProcessNotice(int processNotice) {
            this.processNotice = processNotice;
        }
    }
}
