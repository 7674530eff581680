package org.ixleria.mediaplayer;

/**
 * Stand-in for the own player SDK's player interface: the calls the app makes on a player
 * (positions in milliseconds).
 */
public interface IMediaPlayer {
    void start();

    void pause();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();
}
