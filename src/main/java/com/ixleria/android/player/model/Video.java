package com.ixleria.android.player.model;

import java.io.Serializable;

/**
 * A video the course player plays: where it is (url: http(s) online, else a local file), what
 * it belongs to, and the play state kept with it.
 */
public class Video implements Serializable {
    public boolean isFirstOpen;
    public boolean isNotSupport;
    public boolean isPrepare;
    public boolean isNativeVideo;
    public boolean isSaveLastLearning;
    public String name = "";
    public String url = "";
    public String kurl = "";
    public long courseId;
    public String cwCode = "";
    public String videoId = "";
    public long productId;
    public String userId = "";
    public long nodeId;
    public int hlsType;
    public int currentPosition;
    public int totalPosition;
}
