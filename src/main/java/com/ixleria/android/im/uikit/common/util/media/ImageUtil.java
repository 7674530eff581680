package com.ixleria.android.im.uikit.common.util.media;

/**
 * Picture file checks by name.
 */
public class ImageUtil {

    /** True when the name ends with a picture extension (callers open such files as pictures). */
    public static boolean isPictureFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }
}
