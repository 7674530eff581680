package com.ixleria.android.utils;

/**
 * Builds the HLS play address of a course video on the media server.
 */
public class PlayUrlBuilder {

    public static String buildPlayUrl(long time, int productId, int courseId, long videoId, int hlsType, int nodeId, boolean freeFlow, boolean encrypt) {
        return ServerConfig.getInstance().getApiHost() + "video/" + videoId + "/index.m3u8?hlsType=" + hlsType
                + "&t=" + time + (encrypt ? "&encrypt=1" : "");
    }
}
