/*
 * A write-only record filled through setters and sent by ProxySocket through Gson, whose default
 * naming makes the field names the JSON keys. Unset string and enum fields are left out of the
 * JSON, since Gson skips nulls by default, while unset numbers go out as 0.
 */
package com.ixleria.android.socket.model;

import com.ixleria.android.socket.VideoStatisticType;

/**
 * One play report: when, what (video, product info, HLS type) and how long it buffered.
 */
public class PlayInfo {
    private long playTime;
    private VideoStatisticType videoStatisticType;
    private String videoUrl;
    private long bufferTime;
    private String videoId;
    private String videoType;
    private String productInfo;
    private int hlsType;

    public void setPlayTime(long playTime) { this.playTime = playTime; }
    public void setVideoStatisticType(VideoStatisticType type) { this.videoStatisticType = type; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public void setBufferTime(long bufferTime) { this.bufferTime = bufferTime; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
    public void setHlsType(int hlsType) { this.hlsType = hlsType; }
}
