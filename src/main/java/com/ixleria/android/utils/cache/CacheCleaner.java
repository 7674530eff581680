package com.ixleria.android.utils.cache;

import com.ixleria.android.IxleriaApp;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and removes the downloaded records and files kept by the download manager.
 */
public class CacheCleaner {

    private static volatile boolean cleaning;

    public static boolean isCleaning() {
        return cleaning;
    }

    /** The finished downloads of one user's product (all products when userProductId is 0). */
    public static List<IxleriaDownLoadInfo> getDownloadInfos(String userId, long userProductId) {
        List<IxleriaDownLoadInfo> result = new ArrayList<>();
        for (IxleriaDownLoadInfo info : DownloadManager2.getInstance(IxleriaApp.getInstance()).getDownloadInfos(userId, userProductId)) {
            if (info.getState() == DownLoadTaskState.COMPLETE.value) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Deletes every download matching a given record's user, user product, course and learning
     * subject; true when all went.
     */
    public static boolean deleteDownloadInfos(List<IxleriaDownLoadInfo> data) {
        cleaning = true;
        boolean result = true;
        try {
            DownloadManager2 manager = DownloadManager2.getInstance(IxleriaApp.getInstance());
            for (IxleriaDownLoadInfo wanted : data) {
                for (IxleriaDownLoadInfo info : manager.getDownloadInfos(wanted.getUserId(), wanted.getUserProductId())) {
                    if ((wanted.getCourseId() == 0 || info.getCourseId() == wanted.getCourseId())
                            && (wanted.getLearningSubjectId() == 0 || info.getLearningSubjectId() == wanted.getLearningSubjectId())
                            && (wanted.getNodeId() == 0 || info.getNodeId() == wanted.getNodeId())) {
                        result &= manager.deleteDownload(info);
                    }
                }
            }
        } finally {
            cleaning = false;
        }
        return result;
    }

    /**
     * Pauses the downloads left waiting or running: ones a closed app left behind, or ones that
     * cannot go on without a network or on mobile data when that is not allowed.
     */
    public static void clean() {
        DownloadManager2 manager = DownloadManager2.getInstance(IxleriaApp.getInstance());
        for (IxleriaDownLoadInfo info : new ArrayList<>(manager.getDownloadInfos())) {
            if (info.getState() == DownLoadTaskState.WAIT.value || info.getState() == DownLoadTaskState.STARTED.value) {
                manager.pauseDownload(info);
            }
        }
    }
}
