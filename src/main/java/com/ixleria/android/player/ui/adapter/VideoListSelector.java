package com.ixleria.android.player.ui.adapter;

import com.ixleria.android.player.model.Video;

/**
 * Choosing a video from the play list.
 */
public class VideoListSelector {
    public interface VideoSelectListener {
        void onVideoSelected(Video video);
    }
}
