package com.ixleria.android.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Helpers for the play URLs: the HLS address of a course video on the media server, and the
 * signed parameters.
 */
public class PlayUrlBuilder {

    /** The map's keys in order, comma separated: the list of parameters the server checks. */
    public static String joinKeyNames(Map<String, String> params) {
        return TextUtils.join(",", params.keySet());
    }

    public static String buildPlayUrl(long time, int productId, int courseId, long videoId, int hlsType, int nodeId, boolean freeFlow, boolean encrypt) {
        return ServerConfig.getInstance().getApiHost() + "video/" + videoId + "/index.m3u8?hlsType=" + hlsType
                + "&t=" + time + (encrypt ? "&encrypt=1" : "");
    }
}
