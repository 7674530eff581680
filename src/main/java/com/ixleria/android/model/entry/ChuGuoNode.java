/*
 * Holds one node record that links a user, given as a String id, to a user product, a course and a
 * node id, along with the node's name. It is a plain mutable holder with a no-arg constructor and
 * a constructor that sets all six fields in declaration order.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "ChuGuoNode".
 */
public class ChuGuoNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long, so unlike the other ids it can be null; the no-arg constructor leaves it null.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    private long nodeId;
    private String name;

    /**
     * Leaves the long fields at 0 and the String fields null.
     */
    public ChuGuoNode() {
    }

    public ChuGuoNode(Long id, String userId, long userProductId, long courseId, long nodeId, String name) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.name = name;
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

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
