package com.ixleria.android.player.contract;

import com.ixleria.android.player.ui.common.ErrorEvent;

import org.ixleria.mediaplayer.IMediaPlayer;

/**
 * Player events the course player screen handles, and what it allows.
 */
public interface PlayerCallback {
    void mPrepared(IMediaPlayer mp);

    void mInfo(IMediaPlayer mp, int what, int extra);

    void mCompletion(IMediaPlayer mp);

    /** What to show for the error, or null when it is handled otherwise. */
    ErrorEvent mError(IMediaPlayer mp, int what, int extra, Object extraObj);

    boolean canPlay();

    void switchPlayState(boolean state);

    boolean playNext();
}
