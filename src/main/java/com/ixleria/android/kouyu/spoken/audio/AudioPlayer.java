package com.ixleria.android.kouyu.spoken.audio;

/**
 * A player of one piece of audio, told apart from others by its id.
 */
public interface AudioPlayer {

    void play();

    void stop();

    boolean isPlaying();

    boolean isLoading();

    int getPlayId();

    int getCurrentPosition();

    void setListener(PlayerListener listener);
}
