/*
 * Carries the server's recent-live answer: obj wraps a provider type and a nearestLive record with
 * the live's ids, product and order data, status and name. Unlike NearestLiveModel, the times
 * arrive as strings, and the record also holds season, product line and user product ids. Nothing
 * here converts or checks any of these values.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class RecentlyLiveResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Stays null unless parsing fills it, so callers should guard both getObj() and
         * getNearestLive() before reading the live's fields.
         */
        private NearestLiveBean nearestLive;
        /**
         * providerType sits beside nearestLive rather than inside it, so it is read from ObjBean,
         * not from the live record.
         */
        private int providerType;

        public NearestLiveBean getNearestLive() {
            return nearestLive;
        }

        public int getProviderType() {
            return providerType;
        }

        public static class NearestLiveBean {
            private long productId;
            private String orderNo;
            private int seasonId;
            private int productLine;
            private int status;
            private int consumerType;
            private int liveId;
            private int liveGroupId;
            private int lType;
            private long userProductId;
            private String liveName;
            /**
             * Kept as text, unlike the long times in NearestLiveModel, so any parsing is left to
             * the caller.
             */
            private String startTime;
            private String endTime;

            public long getProductId() {
                return productId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getSeasonId() {
                return seasonId;
            }

            public int getProductLine() {
                return productLine;
            }

            public int getStatus() {
                return status;
            }

            public int getConsumerType() {
                return consumerType;
            }

            public int getLiveId() {
                return liveId;
            }

            public int getLiveGroupId() {
                return liveGroupId;
            }

            /**
             * getLType capitalises the L, while NearestLiveModel spells the same getter getlType.
             */
            public int getLType() {
                return lType;
            }

            public long getUserProductId() {
                return userProductId;
            }

            public String getLiveName() {
                return liveName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
