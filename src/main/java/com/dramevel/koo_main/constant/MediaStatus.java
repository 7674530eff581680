package com.dramevel.koo_main.constant;

/**
 * Whether playback must be resumed when the screen comes back.
 */
public class MediaStatus {
    public static boolean isNeedPlay = false;
}
