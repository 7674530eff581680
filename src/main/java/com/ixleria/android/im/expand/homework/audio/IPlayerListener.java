/*
 * Callbacks for one player's lifecycle, keyed by URL except onProgress, which AudioPlayer sends as
 * player position divided by 1000.
 */
package com.ixleria.android.im.expand.homework.audio;

public interface IPlayerListener {

    void onProgress(int progress);

    void onPreparing(String url);

    void onPrepared(String url);

    void onStopped(String url);

    void onPause(String url);

    void onPlay(String url);

    void onComplete(String url);

    void onError(String url, int what, int extra);

}
