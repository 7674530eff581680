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
}
