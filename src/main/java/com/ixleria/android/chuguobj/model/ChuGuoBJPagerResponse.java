package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A week of the study-abroad class (week -1 asked: the current one): its dates, tasks done, rank
 * and coming live, with how many weeks the class has. The loader stamps the class's ids on it.
 */
public class ChuGuoBJPagerResponse extends BaseResponseMode {

    public transient long productId;
    public transient String orderNo;
    public transient long userProductId;
    public transient long courseID;
    public transient long productLine;
    public transient long seasonId;
    public transient String productName;

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public static class DataBean {
        private int weeks;
        private int totalWeeks;
        private boolean currentWeek;
        private int rank;
        private int completeTotal;
        private int taskTotal;
        private String startTime;
        private String endTime;
        private LiveBean lives;

        public int getWeeks() {
            return weeks;
        }

        public int getTotalWeeks() {
            return totalWeeks;
        }

        public boolean isCurrentWeek() {
            return currentWeek;
        }

        public int getRank() {
            return rank;
        }

        public int getCompleteTotal() {
            return completeTotal;
        }

        public int getTaskTotal() {
            return taskTotal;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public LiveBean getLives() {
            return lives;
        }

        /** The week's coming live; times in milliseconds. */
        public static class LiveBean {
            private String name;
            private long startTime;
            private long endTime;

            public String getName() {
                return name;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
