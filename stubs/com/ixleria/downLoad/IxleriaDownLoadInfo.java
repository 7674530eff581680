package com.ixleria.downLoad;

import java.io.Serializable;

/**
 * Stand-in for the maker's download library (not served): one download, keyed by user, user
 * product and node, with its source, target file, size and state.
 */
public class IxleriaDownLoadInfo implements Serializable {

    private String userId;
    private long userProductId;
    private long productId;
    private long courseId;
    private long learningSubjectId;
    private long nodeId;
    private long seasonId;
    private String videoId;
    private String name;
    private String videoName;
    private String downloadUrl;
    private String downloadRootDir;
    private String filePath;
    private long downloadedSize;
    private long totalSize;
    private int state = DownLoadTaskState.WAIT.value;
    private int type;
    private IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.IXLERIA;

    public IxleriaDownLoadInfo() {
    }

    public IxleriaDownLoadInfo(String userId, long userProductId) {
        this.userId = userId;
        this.userProductId = userProductId;
    }

    /** Same download: same user, user product and node. */
    public boolean sameTask(IxleriaDownLoadInfo other) {
        return other != null && other.userProductId == userProductId && other.nodeId == nodeId
                && (userId == null ? other.userId == null : userId.equals(other.userId));
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getUserProductId() { return userProductId; }
    public void setUserProductId(long userProductId) { this.userProductId = userProductId; }
    public long getProductId() { return productId; }
    public void setProductId(long productId) { this.productId = productId; }
    public long getCourseId() { return courseId; }
    public void setCourseId(long courseId) { this.courseId = courseId; }
    public long getLearningSubjectId() { return learningSubjectId; }
    public void setLearningSubjectId(long learningSubjectId) { this.learningSubjectId = learningSubjectId; }
    public long getNodeId() { return nodeId; }
    public void setNodeId(long nodeId) { this.nodeId = nodeId; }
    public long getSeasonId() { return seasonId; }
    public void setSeasonId(long seasonId) { this.seasonId = seasonId; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getDownloadRootDir() { return downloadRootDir; }
    public void setDownloadRootDir(String downloadRootDir) { this.downloadRootDir = downloadRootDir; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getDownloadState() { return state; }
    public void setDownloadState(int state) { this.state = state; }
    public void setStatus(int state) { this.state = state; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public IxleriaDownLoadProductType getProductType() { return productType; }
    public void setProductType(IxleriaDownLoadProductType productType) { this.productType = productType; }
    public long productLine;
    public long resourceId;
    public long fileSize;
    /** Whether the row is selected in an edit list. */
    public boolean checked;

    public long getResourceId() {
        return resourceId;
    }

    public long getFileSize() {
        return fileSize;
    }
}
