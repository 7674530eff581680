package com.ixleria.downLoad.model;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

/**
 * Stand-in for the maker's download library (not served): the downloads of one user product,
 * summed up (courseId and productId are the user product the files are kept under).
 */
public class DownloadInfo {
    public long courseId;
    public long productId;
    public int type;
    public String name;
    public int status;
    public boolean isXuanXiuKe;
    public IxleriaDownLoadProductType productType;
    public String spareId;
    public int downloadedCount;
    public long startDownloadTime;
}
