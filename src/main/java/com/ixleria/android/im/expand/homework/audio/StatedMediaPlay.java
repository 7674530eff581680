/*
 * play is the single entry point. For the paused url it resumes, for the playing url it pauses,
 * and otherwise it releases any player and prepares a new one asynchronously, starting it in
 * onPrepared. The private enum state is updated alongside every MediaPlayer call. Listeners hear
 * each change through a copy of the list, so a callback may add or clear listeners. Completion and
 * errors both release the player.
 */
package com.ixleria.android.im.expand.homework.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A MediaPlayer that keeps its state (idle, preparing, playing, paused, stopped) and tells its
 * listeners each change. Playing the same url again after a pause resumes it; another url starts
 * over.
 */
public class StatedMediaPlay {

    private enum State { IDLE, PREPARING, PLAYING, PAUSED, STOPPED }

    /**
     * addPlayListener refuses null and duplicates, so each listener hears each event once.
     */
    private final List<IPlayerListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private State state = State.IDLE;
    private String url;

    public void addPlayListener(IPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearPlayListener() {
        listeners.clear();
    }

    public void play(final String source) {
        // player is non-null here, because only pause sets PAUSED, on a live player, and release
        // resets the state to IDLE.
        if (state == State.PAUSED && source.equals(url)) {
            player.start();
            state = State.PLAYING;
            for (IPlayerListener l : new ArrayList<>(listeners)) {
                l.onPlay(url);
            }
            return;
        }
        // Calling play again with the playing url toggles it to paused. source must not be null,
        // since equals is called on it.
        if (state == State.PLAYING && source.equals(url)) {
            pause();
            return;
        }
        // Any other request, including the same url after a stop or completion, starts over with a
        // new MediaPlayer.
        release();
        url = source;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                for (IPlayerListener l : new ArrayList<>(listeners)) {
                    // onPrepared is reported before start, so listeners hear preparing, then
                    // prepared, then play, in that order.
                    l.onPrepared(url);
                }
                mp.start();
                state = State.PLAYING;
                for (IPlayerListener l : new ArrayList<>(listeners)) {
                    l.onPlay(url);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // release sets the state to IDLE, so STOPPED has to be set after it.
                release();
                state = State.STOPPED;
                for (IPlayerListener l : new ArrayList<>(listeners)) {
                    l.onComplete(url);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the state stays IDLE from release. Returning true marks the error
                // as handled, so MediaPlayer does not also call the completion listener.
                release();
                for (IPlayerListener l : new ArrayList<>(listeners)) {
                    l.onError(url, what, extra);
                }
                return true;
            }
        });
        try {
            // PREPARING is set before setDataSource, so getCurrentPosition answers 0 until the
            // prepared callback.
            state = State.PREPARING;
            for (IPlayerListener l : new ArrayList<>(listeners)) {
                l.onPreparing(url);
            }
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            for (IPlayerListener l : new ArrayList<>(listeners)) {
                l.onError(url, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public int getCurrentPosition() {
        // The position is read only from a started player. No player, IDLE or PREPARING give 0,
        // which includes any time after stop or completion, since those null the player.
        return player == null || state == State.IDLE || state == State.PREPARING ? 0 : player.getCurrentPosition();
    }

    public void pause() {
        if (state == State.PLAYING) {
            player.pause();
            state = State.PAUSED;
            for (IPlayerListener l : new ArrayList<>(listeners)) {
                l.onPause(url);
            }
        }
    }

    public void stop() {
        if (state == State.PLAYING || state == State.PAUSED) {
            player.stop();
            // stop releases the player, so a later play always prepares from scratch. STOPPED is
            // set after release so that it sticks.
            release();
            state = State.STOPPED;
            for (IPlayerListener l : new ArrayList<>(listeners)) {
                l.onStopped(url);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The state returns to IDLE even when there was no player, which keeps the state and the
        // player field in step.
        state = State.IDLE;
    }
}
