/*
 * Holds one live-course record for a user and user product: live type, season, product line, a
 * name, and the course content as a single JSON string. It is a plain mutable holder; the full
 * constructor sets all eight fields in declaration order, and the no-arg constructor leaves
 * numbers at 0 and strings null.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "LiveCourse".
 */
public class LiveCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A nullable Long, unlike the primitive ids below, which default to 0.
     */
    private Long id;
    /**
     * A String, while userProductId, seasonId and productLine are longs.
     */
    private String userId;
    private long userProductId;
    private int liveType;
    private long seasonId;
    private long productLine;
    private String name;
    /**
     * Raw JSON text that nothing here parses or validates, so a reader must handle null or
     * malformed content.
     */
    private String liveCourseJson;

    public LiveCourse() {
    }

    public LiveCourse(Long id, String userId, long userProductId, int liveType, long seasonId, long productLine, String name, String liveCourseJson) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveType = liveType;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.name = name;
        this.liveCourseJson = liveCourseJson;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveCourseJson() {
        return this.liveCourseJson;
    }

    public void setLiveCourseJson(String liveCourseJson) {
        this.liveCourseJson = liveCourseJson;
    }

}
