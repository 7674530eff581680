package com.ixleria.android.utils;

import com.ixleria.android.IxleriaApp;
import java.io.File;

/**
 * Cache and analytics helpers.
 */
public class CacheUtils {

    /** The app's analytics events; no analytics service is here, so an event is only logged. */
    public static class AnalyticsUtil {

        public static void onEvent(String event) {
            LogUtils.log("analytics event: " + event);
        }
    }

    public static class CacheCleaner {

        private static File cacheDir(String userId, String key) {
            return new File(IxleriaApp.getIxleriaApp().getDownLoadRootPath(), userId + File.separator + key);
        }

        /** Deletes the cache kept under the key. */
        public static void removeCache(String userId, String key) {
            delete(cacheDir(userId, key));
        }

        /** Moves the cache kept under one key to another key. */
        public static void replaceCacheKey(String userId, String oldKey, String newKey) {
            File from = cacheDir(userId, oldKey);
            if (from.exists()) {
                from.renameTo(cacheDir(userId, newKey));
            }
        }

        private static void delete(File file) {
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
