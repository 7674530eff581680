package com.download;

/**
 * Stand-in for the live-class download SDK's task: which live it saves and how far it got
 * (status 1 downloading, 2 paused, 3 waiting, 5 finished).
 */
public class DownloadTask2 {
    private final int liveId;
    private final String consumerType;
    private final int liveGroupId;
    private final long userProductId;
    private final int seasonId;
    private final int productLine;
    private final int type;
    private final String name;
    int status = -1;
    String localPath;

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


    public String getClassId() {
        return String.valueOf(liveId);
    }

    public String getLocalPath() {
        return localPath;
    }

    String key() {
        return liveId + "_" + userProductId + "_" + type;
    }
}
