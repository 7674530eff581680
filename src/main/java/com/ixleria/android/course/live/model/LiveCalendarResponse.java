/*
 * Parses the calendar answer into one ObjBean per live. Each entry carries the order, product,
 * season, line, consumer type and user product id that LiveGroupAdapter otherwise takes from a
 * live's group and its own settings.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * The user's lives across all products, for the calendar.
 */
public class LiveCalendarResponse extends BaseResponseMode {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        private int id;
        private int liveGroupId;
        private String name;
        private int status;
        private String orderNo;
        private long productId;
        private int productLine;
        private int seasonId;
        private int consumerType;
        /**
         * The user product id travels on each entry, so an entry carries it without a group to
         * fall back on.
         */
        private long userProductId;
        private String startTime;
        private String endTime;
        private boolean supportReplay;
        private String liveTeacherNames;

        public int getId() {
            return id;
        }

        public int getLiveGroupId() {
            return liveGroupId;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public long getProductId() {
            return productId;
        }

        public int getProductLine() {
            return productLine;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public int getConsumerType() {
            return consumerType;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isSupportReplay() {
            return supportReplay;
        }

        public String getLiveTeacherNames() {
            return liveTeacherNames;
        }
    }
}
