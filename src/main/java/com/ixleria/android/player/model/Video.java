package com.ixleria.android.player.model;

import java.io.Serializable;

/**
 * One video a player plays.
 */
public class Video implements Serializable {
    public String url;
    public boolean isNativeVideo;
    public String name;
    public String videoId;
    public long nodeId;
    public String userId;
    public boolean isFirstOpen;
    public boolean isNotSupport;
    public boolean isPrepare;
    public boolean isSaveLastLearning;
    public String kurl = "";
    public long courseId;
    public String cwCode = "";
    public long productId;
    public int hlsType;
    public int currentPosition;
    public int totalPosition;
    public boolean isRecommend;
}
