/*
 * Bean that fastjson fills from the "imNoticeContent" string of a type "1" push. Besides the
 * notice and live-session fields it nests CourseParmsBean. From the whole structure the receiver
 * reads only courseParms.userProductId, which it passes to MainActivity as course_project_id. JSON
 * keys bind by property name, so renaming accessors changes which keys are read.
 */
package com.ixleria.android.push.model;

/**
 * 直播通知数据参数
 */

public class LiveNotificationDao {

    private long noticeId;
    private String noticeContent;
    private long liveEndTime;
    private String liveName;
    private long liveStartTime;
    private int liveId;
    private long noticeTime;
    /**
     * Null when the payload has no courseParms object, and the receiver checks for that before
     * reading it.
     */
    private CourseParmsBean courseParms;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public CourseParmsBean getCourseParms() {
        return courseParms;
    }

    public void setCourseParms(CourseParmsBean courseParms) {
        this.courseParms = courseParms;
    }

    /**
     * It is static, so an instance can be created without an enclosing LiveNotificationDao.
     */
    public static class CourseParmsBean {

        private int productId;
        private int productLine;
        private boolean isCatalogCourse;
        /**
         * Stays 0 when the key is absent, and the receiver still puts that 0 into
         * course_project_id.
         */
        private long userProductId;
        private String orderNo;
        private String seasonCode;
        private int seasonId;

        public int getProductLine() {
            return productLine;
        }

        public void setProductLine(int productLine) {
            this.productLine = productLine;
        }

        /**
         * Under JavaBean naming, this isIs getter and the matching setter both name the property
         * isCatalogCourse.
         */
        public boolean isIsCatalogCourse() {
            return isCatalogCourse;
        }

        public void setIsCatalogCourse(boolean isCatalogCourse) {
            this.isCatalogCourse = isCatalogCourse;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getSeasonCode() {
            return seasonCode;
        }

        public void setSeasonCode(String seasonCode) {
            this.seasonCode = seasonCode;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }
    }
}
