package com.ixleria.android.utils.download;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download records on this device, kept by the downloader in {@link #RECORDS}, looked up by
 * user and product line.
 */
public class DownloadInfoUtils {

    public static final List<IxleriaDownLoadInfo> RECORDS = new ArrayList<>();

    public static List<IxleriaDownLoadInfo> queryDownloadInfos(String userId, long productLine) {
        List<IxleriaDownLoadInfo> found = new ArrayList<>();
        synchronized (RECORDS) {
            for (IxleriaDownLoadInfo info : RECORDS) {
                if (userId.equals(info.getUserId()) && info.productLine == productLine) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    /** The user's download records of one course of one bought product. */
    public static List<IxleriaDownLoadInfo> queryDownloadInfos(String userId, long userProductId, long courseId) {
        List<IxleriaDownLoadInfo> found = new ArrayList<>();
        synchronized (RECORDS) {
            for (IxleriaDownLoadInfo info : RECORDS) {
                if (userId.equals(info.getUserId()) && info.getUserProductId() == userProductId && info.getCourseId() == courseId) {
                    found.add(info);
                }
            }
        }
        return found;
    }
}
