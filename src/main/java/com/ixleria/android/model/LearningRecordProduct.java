/*
 * Serializable public-field summary of one product's learning records, including how many local
 * records are not yet uploaded.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class LearningRecordProduct implements Serializable{
    public String productName;
    public long time;
    public long productId;
    public long courseId;
    public int noUploadCount;// 本地还未上传的数量
    public boolean isChuGuo;    //是否出国

}
