package com.ixleria.android.player.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * The videos of one play session.
 */
public class VideoList implements Serializable {
    private List<Video> videoList;

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }
}
