package com.ixleria.android.download.model;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.List;

/**
 * One row of the download manager: a downloaded product (or KaoYan subject) and how many of its
 * files are saved.
 */
public class DownLoadManagerModel {
    public int downloadedCount;
    public String downloaded_product_name;
    public long product_id;
    public long courseId;
    public IxleriaDownLoadProductType downLoadProductType;
    public boolean isXuanXiuKe;
    public long startDownloadTime;
    public String spareId;
    public int seasonId;
    public int productLine;
    public List<DownLoadManagerModel> kaoyanSubjectModels;
}
