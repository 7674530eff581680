package com.ixleria.android.utils;

import android.net.Uri;

/**
 * Play URLs of course videos.
 */
public class PlayUrlBuilder {
    /** The URL's "t" (time stamp) parameter, 0 when absent or not a number. */
    public static long parseTimeParam(String url) {
        try {
            String t = Uri.parse(url).getQueryParameter("t");
            return t == null ? 0 : Long.parseLong(t);
        } catch (Exception e) {
            return 0;
        }
    }
}
