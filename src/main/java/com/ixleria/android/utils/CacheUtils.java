/*
 * Cache and download helpers keyed by user: each key's cache is a folder named userId/key under
 * the app's download root. Delete, rename and size work on those files directly. Download lists
 * come from the cache library's entries, grouped by user product, and the elective and KaoYan
 * lists filter that grouped list. Analytics events only go to the debug log.
 */
package com.ixleria.android.utils;

import com.ixleria.android.IxleriaApp;
import com.cache.CacheItem;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache and analytics helpers.
 */
public class CacheUtils {

    /** The app's analytics events; no analytics service is here, so an event is only logged. */
    public static class AnalyticsUtil {

        public static void onEvent(String event) {
            // Each event becomes one debug log line and is sent nowhere else.
            LogUtils.log("analytics event: " + event);
        }
    }

    public static class CacheCleaner {

        private static File cacheDir(String userId, String key) {
            // For example, user "42" and key "abc" give the folder 42/abc under the download root.
            return new File(IxleriaApp.getIxleriaApp().getDownLoadRootPath(), userId + File.separator + key);
        }

        /** Deletes the cache kept under the key. */
        public static void removeCache(String userId, String key) {
            // A missing folder deletes nothing and raises nothing.
            delete(cacheDir(userId, key));
        }

        /** Moves the cache kept under one key to another key. */
        public static void replaceCacheKey(String userId, String oldKey, String newKey) {
            File from = cacheDir(userId, oldKey);
            // With no folder under the old key nothing moves, and the new key gets no folder.
            if (from.exists()) {
                from.renameTo(cacheDir(userId, newKey));
            }
        }

        /** The bytes the cached items keep. */
        public static long getCacheSize(List<CacheItem> items) {
            long size = 0;
            for (CacheItem item : items) {
                // Items with no path are skipped; a path whose file is gone adds 0, as File.length
                // gives 0 for it.
                if (item.path != null) {
                    size += new File(item.path).length();
                }
            }
            return size;
        }

        /** The user's finished downloads, summed up per user product. */
        public static List<DownloadInfo> getDownloadInfos(String userId) {
            // A LinkedHashMap keeps the products in the order their first entry appears.
            Map<Long, DownloadInfo> byProduct = new LinkedHashMap<>();
            for (IxleriaDownLoadInfo info : com.ixleria.android.utils.cache.CacheCleaner.getDownloadInfos(userId, 0)) {
                DownloadInfo sum = byProduct.get(info.getUserProductId());
                // Only the first entry of a product fills the summary fields; later entries of
                // that product just raise the count.
                if (sum == null) {
                    sum = new DownloadInfo();
                    sum.courseId = info.getUserProductId();
                    sum.productId = info.getUserProductId();
                    sum.type = info.getType();
                    sum.name = info.getName();
                    sum.status = info.getState();
                    sum.productType = info.getProductType();
                    sum.spareId = "" + info.getSeasonId() + info.productLine;
                    byProduct.put(info.getUserProductId(), sum);
                }
                // For example, three entries with user product id 7 give one summary with
                // downloadedCount 3.
                sum.downloadedCount++;
            }
            return new ArrayList<>(byProduct.values());
        }

        /** The user's elective downloads (the library marks none as elective here). */
        public static List<DownloadInfo> getXuanXiuDownloadInfos(String userId) {
            List<DownloadInfo> result = new ArrayList<>();
            for (DownloadInfo info : getDownloadInfos(userId)) {
                if (info.isXuanXiuKe) {
                    result.add(info);
                }
            }
            return result;
        }

        /** The user's KaoYan 2018 to 2020 downloads. */
        public static List<DownloadInfo> getKaoYanDownloadInfos(String userId) {
            List<DownloadInfo> result = new ArrayList<>();
            for (DownloadInfo info : getDownloadInfos(userId)) {
                // Only the three product types KAOYAN_2018, KAOYAN_2019 and KAOYAN_2020 are kept.
                if (info.productType == IxleriaDownLoadProductType.KAOYAN_2018 || info.productType == IxleriaDownLoadProductType.KAOYAN_2019
                        || info.productType == IxleriaDownLoadProductType.KAOYAN_2020) {
                    result.add(info);
                }
            }
            return result;
        }

        private static void delete(File file) {
            // listFiles gives null for a plain file, so only folders recurse; children go first
            // because a folder can only be deleted once it is empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }
}
