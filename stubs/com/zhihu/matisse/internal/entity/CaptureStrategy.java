package com.zhihu.matisse.internal.entity;

/**
 * Part of the stand-in for Matisse: where a photo taken from the picker is stored.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
