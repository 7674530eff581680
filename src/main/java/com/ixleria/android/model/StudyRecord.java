/*
 * Models one node's study progress as a database entity. It holds a nullable Long key, the user,
 * user product, course, learning subject and node ids, and the progress text.
 * StudyRecordDataSource finds a record by user, user product, course and node. On insert it
 * deletes any matching rows and clears id, so the table assigns a new key.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Study progress of one node. process is a percentage as text, e.g. \"37.8\".
 */
public class StudyRecord implements Serializable {

    /**
     * Pinned to 1 so Java serialization uses a fixed version instead of one derived from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null before the first insert, after which the table fills it. StudyRecordDataSource.insert
     * resets it to null each time, so a saved record never keeps its old key.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    private long learningSubjectId;
    private long nodeId;
    private String process;

    public StudyRecord() {
    }

    public StudyRecord(Long id, String userId, long userProductId, long courseId, long learningSubjectId, long nodeId, String process) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.nodeId = nodeId;
        this.process = process;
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

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public String getProcess() {
        return this.process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    /**
     * Leaves id null. This suits StudyRecordDataSource.insert, which clears id in any case before
     * it inserts.
     */
    public StudyRecord(String userId, long userProductId, long courseId, long learningSubjectId, long nodeId, String process) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
        this.nodeId = nodeId;
        this.process = process;
    }

}
