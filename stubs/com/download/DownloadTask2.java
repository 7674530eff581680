package com.download;

/**
 * Stand-in for the live-class download SDK's task: which live it saves, where from and to, and how
 * far it got (status 1 downloading, 2 paused, 3 waiting, 4 failed, 5 finished).
 */
public class DownloadTask2 {
    private long liveId;
    private String consumerType;
    private long liveGroupId;
    private long userProductId;
    private long learningSubjectId;
    private int seasonId;
    private int productLine;
    private int type;
    private String name;
    private String url;
    volatile int status = -1;
    String localPath;

    public DownloadTask2() {
    }

    public DownloadTask2(int liveId, String consumerType, int liveGroupId, long userProductId, int seasonId, int productLine, int type, String name) {
        this.liveId = liveId;
        this.consumerType = consumerType;
        this.liveGroupId = liveGroupId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.type = type;
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public int getDownloadState() {
        return status;
    }

    public String getClassId() {
        return String.valueOf(liveId);
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFilePath() {
        return localPath;
    }

    public void setFilePath(String filePath) {
        localPath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(int state) {
        status = state;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public long getLiveGroupId() {
        return liveGroupId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public String getName() {
        return name;
    }

    String key() {
        return liveId + "_" + liveGroupId + "_" + userProductId + "_" + learningSubjectId;
    }
}
