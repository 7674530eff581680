package com.ixleria.android.im.utils;

/**
 * The words a sticker stands for in a message digest: "[贴图]" plus its name.
 */
public class StickerUtils {

    public static String getMean(String chartlet) {
        if (chartlet == null) {
            return "[贴图]";
        }
        int dot = chartlet.lastIndexOf('.');
        return "[贴图]" + (dot > 0 ? chartlet.substring(0, dot) : chartlet);
    }
}
