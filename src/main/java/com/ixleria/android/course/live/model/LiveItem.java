/*
 * Describes one replay video of a live as a plain bean whose fields can all be read and written;
 * because it is Serializable, a whole item can be put into an Intent or Bundle.
 */
package com.ixleria.android.course.live.model;

import java.io.Serializable;

/**
 * A replay video of a live; type 2 is playable.
 */
public class LiveItem implements Serializable {
    /**
     * Compared against the playable value noted above; setType lets a caller build an item by hand
     * instead of only by parsing.
     */
    private int type;
    private long videoID;
    private int hlsType;
    private String name;
    private String itemId;

    public int getType() {
        return type;
    }

    public long getVideoID() {
        return videoID;
    }

    public int getHlsType() {
        return hlsType;
    }

    public String getName() {
        return name;
    }

    public String getItemId() {
        return itemId;
    }
    public void setType(int type) { this.type = type; }
    public void setVideoID(long videoID) { this.videoID = videoID; }
    public void setHlsType(int hlsType) { this.hlsType = hlsType; }
    public void setName(String name) { this.name = name; }
    public void setItemId(String itemId) { this.itemId = itemId; }
}
