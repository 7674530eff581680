/*
 * Plain serializable record of one shared file: extension, id, name, size, URL and publish time.
 */
package com.ixleria.android.im.expand.studymaterial.model;

import java.io.Serializable;

public class StudyMaterialModel implements Serializable {
    public String fileExt;
    public String fileId;
    public String fileName;
    /** 文件大小 */
    public long fileSize;
    public String fileUrl;
    public String publishTime;
}
