package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Part of the stand-in for Matisse (com.zhihu.matisse, not on Maven Central): the picture types a
 * pick may return.
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
