/*
 * Holds one live session's data as a Serializable value with getters and no setters, so a whole
 * instance can travel in a Bundle or a stream. Its fields are set only by whatever deserializes
 * it.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The nearest live of a course, as the course answers carry it.
 */
public class NearestLiveModel implements Serializable {
    private int liveGroupId;
    private int liveId;
    private String liveName;
    private String teacherName;
    private int consumerType;
    /**
     * startTime and endTime are longs here, while the live record in RecentlyLiveResponse carries
     * them as strings.
     */
    private long startTime;
    private long endTime;
    private int status;
    private long productId;
    private String orderNo;
    private int lType;

    public int getLiveGroupId() {
        return liveGroupId;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public long getProductId() {
        return productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The getter is spelled getlType with a lower-case l, unlike getLType in the other live
     * models, so callers must use this exact name.
     */
    public int getlType() {
        return lType;
    }
}
