package com.ixleria.android.utils;

import android.text.TextUtils;

import java.util.Map;
import android.net.Uri;

/**
 * Helpers for the play URLs: the HLS address of a course video on the media server, and the
 * signed parameters.
 */
public class PlayUrlBuilder {

    /** The map's keys in order, comma separated: the list of parameters the server checks. */
    public static String joinKeyNames(Map<String, String> params) {
        return TextUtils.join(",", params.keySet());
    }

    /**
     * The play address of a video on the app's server: video/play/{videoId}.mp4 with the HLS type
     * and the time stamp ("t"); a download (offline) address carries "offline=1", a live replay
     * "replay=1", a chosen definition "def".
     */
    public static String buildPlayUrl(long time, long productId, long courseId, long videoId, int hlsType,
                                      int definition, boolean offline, boolean replay) {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getApiHost())
                .append("video/play/").append(videoId).append(".mp4?hls=").append(hlsType).append("&t=").append(time);
        if (productId > 0) {
            url.append("&productId=").append(productId);
        }
        if (courseId > 0) {
            url.append("&courseId=").append(courseId);
        }
        if (definition > 0) {
            url.append("&def=").append(definition);
        }
        if (offline) {
            url.append("&offline=1");
        }
        if (replay) {
            url.append("&replay=1");
        }
        return url.toString();
    }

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
