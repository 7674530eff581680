package com.ixleria.android.course.live.model;

import java.io.Serializable;

/**
 * One class of a live course: its type, name, item id and the replay video (id, HLS type).
 */
public class LiveItem implements Serializable {
    private int type;
    private long videoID;
    private int hlsType;
    private String name;
    private String itemId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getVideoID() { return videoID; }
    public void setVideoID(long videoID) { this.videoID = videoID; }
    public int getHlsType() { return hlsType; }
    public void setHlsType(int hlsType) { this.hlsType = hlsType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
}
