package com.ixleria.android.kouyu.spoken.audio;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the URL players share, so that one audio plays at a time.
 */
public class MediaPlayerHolder {

    private static final MediaPlayerHolder instance = new MediaPlayerHolder();

    private MediaPlayer player;

    public static MediaPlayerHolder getInstance() {
        return instance;
    }

    public synchronized MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
