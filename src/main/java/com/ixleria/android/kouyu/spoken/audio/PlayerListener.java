/*
 * Callbacks for an AudioPlayer's life: prepared, progress, completion, stop and error, each naming
 * the player concerned.
 */
package com.ixleria.android.kouyu.spoken.audio;

/**
 * What an {@link AudioPlayer} reports.
 */
public interface PlayerListener {

    void onPrepared(AudioPlayer player);

    void onCompletion(AudioPlayer player);

    void onStop(AudioPlayer player);

    void onError(AudioPlayer player, int what, int extra);

    void onProgress(AudioPlayer player, int position);
}
