/*
 * Holds a live's study progress as both a database entity and a Serializable value. The private
 * fields userId, userProductId and liveId are what StudyRecordDataSource_Live.insert matches on.
 * When it finds a stored row, it copies that row's id onto the record and then replaces the row.
 * The remaining fields are public as well as wrapped by getters and setters, so code may set them
 * either way. process holds progress as text, and the times are strings.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Study progress of one live, also handed to the live player as the \"proObj\" extra.
 */
public class StudyRecord_Live implements Serializable {

    /**
     * Pinned to 1 so Java serialization keeps a fixed version rather than one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null for a new record. StudyRecordDataSource_Live.insert fills it from a matching stored
     * row, so the save replaces that row instead of adding one.
     */
    private Long id;
    private String userId;
    private long userProductId;
    /**
     * An int which, together with userId and userProductId, forms the lookup in
     * StudyRecordDataSource_Live. Two records that differ only in other fields therefore end up in
     * one row, and the later save wins.
     */
    private int liveId;
    private String process;
    /**
     * From here on the fields are public. Direct assignment and the setters change the same value,
     * so either works before saving.
     */
    public long learningSubjectId;
    public long courseId;
    public long nodeId;
    public long productId;
    public long productLine;
    public long seasonId;
    public int liveGroupId;
    public int liveType;
    public String productName;
    public String videoName;
    public String orderNo;
    public String sep;
    public String startTime;
    public String endTime;

    public StudyRecord_Live() {
    }

    /**
     * Sets every field, id first. Passing null for id leaves StudyRecordDataSource_Live.insert to
     * look for an existing row with the same user, user product and live.
     */
    public StudyRecord_Live(Long id, String userId, long userProductId, int liveId, String process, long learningSubjectId, long courseId, long nodeId, long productId, long productLine, long seasonId, int liveGroupId, int liveType, String productName, String videoName, String orderNo, String sep, String startTime, String endTime) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveId = liveId;
        this.process = process;
        this.learningSubjectId = learningSubjectId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.productId = productId;
        this.productLine = productLine;
        this.seasonId = seasonId;
        this.liveGroupId = liveGroupId;
        this.liveType = liveType;
        this.productName = productName;
        this.videoName = videoName;
        this.orderNo = orderNo;
        this.sep = sep;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * insert calls this to carry an existing row's key over to the new record before replacing
     * that row.
     */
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

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getProcess() {
        return this.process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getProductLine() {
        return this.productLine;
    }

    public void setProductLine(long productLine) {
        this.productLine = productLine;
    }

    public long getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(long seasonId) {
        this.seasonId = seasonId;
    }

    public int getLiveGroupId() {
        return this.liveGroupId;
    }

    public void setLiveGroupId(int liveGroupId) {
        this.liveGroupId = liveGroupId;
    }

    public int getLiveType() {
        return this.liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSep() {
        return this.sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
