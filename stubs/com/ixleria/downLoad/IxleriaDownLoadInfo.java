package com.ixleria.downLoad;

/**
 * Stand-in for the download library's record of one download (com.ixleria.downLoad, not served):
 * which resource of which product and user, where it is stored, and its state.
 */
public class IxleriaDownLoadInfo {

    public String userId;
    public long productLine;
    public long resourceId;
    public long productId;
    public String name;
    public long fileSize;
    public int downloadState;
    public String downloadRootDir;
    /** Whether the row is selected in an edit list. */
    public boolean checked;

    public long getResourceId() {
        return resourceId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    public long getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public long getFileSize() {
        return fileSize;
    }
}
