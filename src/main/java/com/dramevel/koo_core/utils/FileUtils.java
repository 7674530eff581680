package com.dramevel.koo_core.utils;

/**
 * Same helpers as {@link com.dramevel.koo_core.util.FileUtils}, under the package name the
 * koo_main utilities import.
 */
public class FileUtils {
    public static boolean isEmpty(String s) {
        return com.dramevel.koo_core.util.FileUtils.isEmpty(s);
    }

    public static String getDirPath(String path) {
        return com.dramevel.koo_core.util.FileUtils.getDirPath(path);
    }
}
