package com.dramevel.koo_core.util;

/**
 * String and folder-path helpers of the koo player.
 */
public class FileUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The folder path with a trailing "/" (empty stays empty). */
    public static String getDirPath(String path) {
        if (isEmpty(path) || path.endsWith("/")) {
            return path == null ? "" : path;
        }
        return path + "/";
    }
}
