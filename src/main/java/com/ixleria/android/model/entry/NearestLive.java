/*
 * Holds one live session for a user and user product: the live type, season, product line and
 * group, the live's id and name, the teacher's name, a consumer type, start and end times, a
 * status and the isPush flag. It is a mutable holder with no logic; the full constructor sets all
 * fifteen fields in declaration order, and the no-arg constructor leaves numbers at 0, isPush
 * false and strings null.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * The nearest live of a product, kept so a start reminder can be shown. startTime and endTime are epoch milliseconds.
 */
public class NearestLive implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A nullable Long, unlike the primitive ids below, which cannot be null and default to 0.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private int liveType;
    private long seasonId;
    private long productLine;
    private long liveGroupId;
    private long liveId;
    private String liveName;
    private String teacherName;
    private int consumerType;
    /**
     * Both times use the same unit, so endTime minus startTime gives the length in milliseconds: a
     * live from 09:00 to 10:30 on the same day gives 5400000.
     */
    private long startTime;
    private long endTime;
    /**
     * An int stored as given; this class does not check it against the times or update it as they
     * pass.
     */
    private int status;
    /**
     * A plain boolean with getIsPush and setIsPush accessors; nothing in this class changes it on
     * its own.
     */
    private boolean isPush;

    public NearestLive() {
    }

    /**
     * Takes the fifteen fields in declaration order; swapping two adjacent long arguments such as
     * startTime and endTime still compiles, so call sites must keep the order.
     */
    public NearestLive(Long id, String userId, long userProductId, int liveType, long seasonId, long productLine, long liveGroupId, long liveId, String liveName, String teacherName, int consumerType, long startTime, long endTime, int status, boolean isPush) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveType = liveType;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.liveGroupId = liveGroupId;
        this.liveId = liveId;
        this.liveName = liveName;
        this.teacherName = teacherName;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.isPush = isPush;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getLiveType() {
        return this.liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public long getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(long seasonId) {
        this.seasonId = seasonId;
    }

    public long getProductLine() {
        return this.productLine;
    }

    public void setProductLine(long productLine) {
        this.productLine = productLine;
    }

    public long getLiveGroupId() {
        return this.liveGroupId;
    }

    public void setLiveGroupId(long liveGroupId) {
        this.liveGroupId = liveGroupId;
    }

    public long getLiveId() {
        return this.liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return this.liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getConsumerType() {
        return this.consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsPush() {
        return this.isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

}
