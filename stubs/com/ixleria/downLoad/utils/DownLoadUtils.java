package com.ixleria.downLoad.utils;

/**
 * Stand-in for the maker's download library (not served): download progress as a whole percent.
 */
public class DownLoadUtils {

    public static int getProgress(long downloaded, long total) {
        return total <= 0 ? 0 : (int) (downloaded * 100 / total);
    }
}
