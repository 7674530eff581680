package com.downloader;

/**
 * Stand-in for the live-lesson downloader library (not served): one live lesson's download, with
 * its owner keys, source, file and state (5 = downloaded).
 */
public class DownloadTask2 {

    private long userProductId;
    private long learningSubjectId;
    private long liveId;
    private String url;
    private String filePath;
    private volatile int state;

    public long getUserProductId() { return userProductId; }
    public void setUserProductId(long userProductId) { this.userProductId = userProductId; }
    public long getLearningSubjectId() { return learningSubjectId; }
    public void setLearningSubjectId(long learningSubjectId) { this.learningSubjectId = learningSubjectId; }
    public long getLiveId() { return liveId; }
    public void setLiveId(long liveId) { this.liveId = liveId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
