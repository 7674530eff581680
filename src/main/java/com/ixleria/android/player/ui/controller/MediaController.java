/*
 * Links a bottom control bar to one KoolVideoView. The play button toggles playback, the seek bar
 * seeks once on release, and a main-thread Runnable repeats every 500 ms to copy play state,
 * length and position into the views. Two flags are shared: updating keeps that refresh loop
 * alive, and seeking stops refreshes from moving the bar while the user or a gesture picks a
 * position. Until bindPlayer is called every player call is skipped.
 */
package com.ixleria.android.player.ui.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.ui.listener.LearnViewListener;
import com.ixleria.android.player.ui.util.PlayTimeFormatter;

import org.ixleria.mediaplayer.KoolVideoView;

/**
 * Bottom bar of the course player: play/pause, elapsed time, seek bar and length (ms). It follows
 * the bound player twice a second, except while a seek is being made.
 */
public class MediaController extends LinearLayout {
    private static final long PROGRESS_MS = 500;
    private ImageView playButton;
    private TextView currentView;
    private TextView totalView;
    private SeekBar seekBar;
    private KoolVideoView player;
    private boolean seeking;
    private boolean updating;
    /**
     * A main-looper handler, so refreshes touch views on the UI thread wherever resumeProgress is
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Clearing updating stops the loop at its next run even when a callback is already
            // queued.
            if (!updating) {
                return;
            }
            refresh();
            // Reposted only after a refresh, and first posted only by resumeProgress when updating
            // was false, so at most one progress callback is pending.
            handler.postDelayed(this, PROGRESS_MS);
        }
    };

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_media_controller, this);
        playButton = (ImageView) findViewById(R.id.mc_play);
        currentView = (TextView) findViewById(R.id.mc_current);
        totalView = (TextView) findViewById(R.id.mc_total);
        seekBar = (SeekBar) findViewById(R.id.mc_seekbar);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // pausePlayback refreshes the button itself, so both branches end with the icon
                // matching the player.
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    // Refreshing right after start switches the icon at once instead of up to 500
                    // ms later.
                    player.start();
                    refresh();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only user drags change the elapsed text here; progress set by refresh or seekTo
                // has already set it.
                if (fromUser) {
                    currentView.setText(PlayTimeFormatter.getInstance().format(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While a drag is in progress refresh leaves the bar and times alone, otherwise
                // the thumb would jump back to the play position every 500 ms.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The flag is cleared before seeking so the next refresh tracks the player again;
                // the player seeks once, at release, not at every move.
                seeking = false;
                seekTo(bar.getProgress());
            }
        });
    }

    /**
     * Binding starts the refresh loop if it is not running and clears any seek state.
     */
    public void bindPlayer(KoolVideoView player, LearnViewListener actions) {
        this.player = player;
        resumeProgress();
    }

    private void refresh() {
        if (player == null) {
            return;
        }
        playButton.setImageResource(player.isPlaying() ? R.drawable.player_pause : R.drawable.player_play);
        playButton.setContentDescription(player.isPlaying() ? "pause" : "play");
        // The button still follows the player during a seek; only the bar and the two times are
        // held.
        if (!seeking) {
            setTotalTime(player.getDuration());
            seekBar.setProgress(player.getCurrentPosition());
            currentView.setText(PlayTimeFormatter.getInstance().format(player.getCurrentPosition()));
        }
    }

    /** Without ads to skip, the hint's tap just starts the video. */
    public void onAdHintClick() {
        if (player != null) {
            player.start();
        }
    }

    public void hideControls() {
        setVisibility(GONE);
    }

    public void showMediaControls() {
        setVisibility(VISIBLE);
        refresh();
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    /**
     * Stops the refresh loop and removes its pending callback; resumeProgress starts it again.
     */
    public void suspendTimeouts() {
        updating = false;
        handler.removeCallbacks(progress);
    }

    /**
     * Holds the bar and times still for a gesture seek; the flag stays set until resumeProgress or
     * the end of a seek-bar drag clears it, because seekTo leaves it as it is.
     */
    public void beginSeekFeedback() {
        seeking = true;
    }

    public void resumeProgress() {
        seeking = false;
        // The updating check keeps a second call from starting a second loop, which would refresh
        // twice per period.
        if (!updating) {
            updating = true;
            handler.post(progress);
        }
    }

    public int getCurrentTime() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getTotalTime() {
        return player == null ? 0 : player.getDuration();
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        refresh();
    }

    /**
     * Bar and elapsed time change at once instead of at the next refresh; for example
     * seekTo(90000) shows "01:30".
     */
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
        seekBar.setProgress(msec);
        currentView.setText(PlayTimeFormatter.getInstance().format(msec));
    }

    public void setTotalTime(int msec) {
        // The length becomes the bar's maximum, so bar progress equals the position in ms; 3725000
        // shows "1:02:05".
        seekBar.setMax(msec);
        totalView.setText(PlayTimeFormatter.getInstance().format(msec));
    }

    /**
     * Clears only the display; the player and the refresh loop are untouched, so the next refresh
     * overwrites this while a video is loaded.
     */
    public void resetPlayback() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentView.setText(PlayTimeFormatter.getInstance().format(0));
        playButton.setImageResource(R.drawable.player_play);
    }
}
