/*
 * Formats byte counts with one decimal and a fixed US dot, and checks that a path names a
 * non-empty regular file.
 */
package com.ixleria.android.im.uikit.common.util.file;

import java.util.Locale;

/**
 * File sizes for display: "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
 */
public class FileUtil {

    public static String formatFileSize(long size) {
        // Negative sizes also land here, as in "-5 B".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            // 1536 bytes gives 1536 / 1024.0 = 1.5, shown as "1.5 KB".
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024 * 1024));
    }

    /** A readable, non-empty file. */
    public static boolean isValidImageFile(String path) {
        if (path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        // A directory or a zero-length file fails; the contents are not inspected.
        return file.isFile() && file.length() > 0;
    }
}
