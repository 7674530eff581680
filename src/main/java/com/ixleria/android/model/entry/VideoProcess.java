/*
 * Carries one progress record for a played video or live replay: which user, product, course and
 * node it belongs to, the play position, a finished value, an upload flag and a timestamp. It has
 * two ways to build a record. The all-fields constructor restores every value as given. The
 * shorter constructor at the end of the class leaves id null, leaves liveId, videoType, sep,
 * startTime and endTime at their defaults, and stamps time from the system clock. Everything else
 * is plain getters and setters.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Study progress of one video or live replay, kept until it is uploaded. time is the epoch milliseconds of the record.
 */
public class VideoProcess implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    private long nodeId;
    private int videoId;
    /**
     * A primitive boolean, so a new record reads false until it is set; its getter is named
     * getIsUpload.
     */
    private boolean isUpload;
    private int currentPosition;
    /**
     * The finished state is an int rather than a boolean, and this class puts no range on it.
     */
    private int isFinished;
    private String videoName;
    /**
     * Progress is kept as text exactly as given; nothing here parses it or computes with it.
     */
    private String completionProgress;
    /**
     * Epoch milliseconds. The short constructor fills this from System.currentTimeMillis(), while
     * the full constructor copies whatever value is passed.
     */
    private long time;
    private long liveId;
    private int videoType;
    private String sep;
    /**
     * Unlike time, startTime and endTime are strings, and this class enforces no format on them.
     */
    private String startTime;
    private String endTime;

    public VideoProcess() {
    }

    /**
     * Restores a record field by field, including id and time, so a record read back keeps its
     * original timestamp instead of getting a new one.
     */
    public VideoProcess(Long id, String userId, long userProductId, long courseId, long nodeId, int videoId, boolean isUpload, int currentPosition, int isFinished, String videoName, String completionProgress, long time, long liveId, int videoType, String sep, String startTime, String endTime) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.isUpload = isUpload;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        this.completionProgress = completionProgress;
        this.time = time;
        this.liveId = liveId;
        this.videoType = videoType;
        this.sep = sep;
        this.startTime = startTime;
        this.endTime = endTime;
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

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public boolean getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getIsFinished() {
        return this.isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCompletionProgress() {
        return this.completionProgress;
    }

    public void setCompletionProgress(String completionProgress) {
        this.completionProgress = completionProgress;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLiveId() {
        return this.liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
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

    /**
     * A new, not yet uploaded record stamped with the current time.
     */
    public VideoProcess(String userId, long userProductId, long courseId, long nodeId, int videoId, boolean isUpload,
            int currentPosition, int isFinished, String videoName, String completionProgress) {
        // id stays null, and liveId, videoType, sep, startTime and endTime keep their defaults (0
        // or null); any of them that a caller needs must be set through setters afterwards.
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.isUpload = isUpload;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        this.completionProgress = completionProgress;
        // The timestamp is taken when the object is built, not when it is stored, so a record
        // saved later still carries its creation time.
        this.time = System.currentTimeMillis();
    }

}
