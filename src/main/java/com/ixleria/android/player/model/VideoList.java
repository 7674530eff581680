package com.ixleria.android.player.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of videos played one after another.
 */
public class VideoList implements Serializable {
    private List<Video> videoList = new ArrayList<>();

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }
}
