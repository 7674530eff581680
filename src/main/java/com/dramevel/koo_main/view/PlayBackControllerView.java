/*
 * Inflates the playback bar and relays its touches to one OnPlayBackControllerListener, while the
 * player pushes state back in: seek range, progress, buffered position, time labels, speed label
 * and play state. The play button switches its own icon before it tells the listener, so the
 * playing flag and the image stay in step. Seek-bar moves are forwarded only when the user drags,
 * so progress set from code is never echoed back. Until a listener is set, a tap on the play
 * button changes nothing.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;

/**
 * The playback bar: play/pause button, elapsed time, seek bar (seconds, with the buffered part),
 * total time and the speed button.
 */
public class PlayBackControllerView extends RelativeLayout {
    private ImageView playButton;
    private TextView startTimeView;
    private TextView endTimeView;
    private SeekBar seekBar;
    private TextView speedView;
    /**
     * Mirrors the icon on the play button; it changes only through setPlay, which the click
     * handler, setPause and init all go through.
     */
    private boolean playing = false;
    private OnPlayBackControllerListener listener;

    public PlayBackControllerView(Context context) {
        super(context);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_playback_controller, this);
        playButton = (ImageView) findViewById(R.id.pb_play_btn);
        startTimeView = (TextView) findViewById(R.id.pb_start_time);
        endTimeView = (TextView) findViewById(R.id.pb_end_time);
        seekBar = (SeekBar) findViewById(R.id.pb_seekbar);
        speedView = (TextView) findViewById(R.id.pb_speed_tv);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is dropped before the icon changes, so the bar never
                // shows a state that nobody acted on.
                if (listener == null) {
                    return;
                }
                // The icon and flag flip before the listener runs, so isPlaying() already returns
                // the new state inside onStopClick or onPlayClick.
                if (playing) {
                    setPause();
                    listener.onStopClick();
                } else {
                    setPlay(true);
                    listener.onPlayClick();
                }
            }
        });
        speedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeedClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is false for progress set by code, so setSeekProgress(42) from the
                // player gives no callback; only a drag reaches onSeekChange.
                if (fromUser && listener != null) {
                    listener.onSeekChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartSeek();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    // The final position is in the seek bar's own units, that is, whatever scale
                    // setMaxSeek was given.
                    listener.onEndSeek(bar.getProgress());
                }
            }
        });
        // Starts in the paused look, showing the play icon with playing false.
        setPlay(false);
    }

    public void enable() {
        seekBar.setEnabled(true);
        playButton.setEnabled(true);
    }

    /**
     * The speed button is left clickable while the bar is disabled.
     */
    public void disable() {
        seekBar.setEnabled(false);
        playButton.setEnabled(false);
    }

    public int getMaxSeek() {
        return seekBar.getMax();
    }

    public int getSeekValue() {
        return seekBar.getProgress();
    }

    public void setMaxSeek(int max) {
        seekBar.setMax(max);
    }

    public void setSeekProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setBufferUpdate(int position) {
        // Uses the same scale as setMaxSeek, so a buffered position must be given in the same unit
        // as the progress.
        seekBar.setSecondaryProgress(position);
    }

    public void setStartTime(String time) {
        startTimeView.setText(time);
    }

    public void setEndTime(String time) {
        endTimeView.setText(time);
    }

    public void setPause() {
        setPlay(false);
    }

    public void setPlay(boolean isPlaying) {
        playing = isPlaying;
        playButton.setImageResource(isPlaying ? R.drawable.koo_pause : R.drawable.koo_play);
        // Spoken by accessibility services; it names the action the button will take.
        playButton.setContentDescription(isPlaying ? "pause" : "play");
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setSpeedName(String speedName) {
        // The stored speed name is passed through SpeedConvertUtil before it is shown.
        speedView.setText(SpeedConvertUtil.getSpeedName(speedName));
    }

    /** 0 full screen (over the video), 1 normal (under the video). */
    public void setStyleType(int type) {
        // Only 0 gives the see-through backdrop for drawing over the video; every other value
        // gives the opaque bar.
        setBackgroundColor(type == 0 ? 0x99000000 : 0xFF222222);
    }

    public void setOnPlayBackControllerListener(OnPlayBackControllerListener listener) {
        this.listener = listener;
    }

    /**
     * seekTime in both seek callbacks is the seek bar's progress value.
     */
    public interface OnPlayBackControllerListener {
        void onPlayClick();

        void onStopClick();

        void onEndSeek(int seekTime);

        void onStartSeek();

        void onSeekChange(int seekTime);

        void onSpeedClick();
    }
}
