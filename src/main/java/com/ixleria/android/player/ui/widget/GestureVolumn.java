/*
 * Maps a gesture's progress to the music stream volume, as a share of its maximum rounded to a
 * whole step, and shows the resulting percentage in a centred indicator.
 */
package com.ixleria.android.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.RelativeLayout;

/**
 * Volume gesture: sets the music volume to the given share of its maximum and shows it.
 */
public class GestureVolumn {
    private final GestureIndicator indicator;

    private GestureVolumn(RelativeLayout container) {
        indicator = new GestureIndicator(container);
    }

    public static GestureVolumn attach(RelativeLayout container) {
        return new GestureVolumn(container);
    }

    public void adjust(Activity activity, float progress) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, max 15 and progress 0.5 give round(7.5) = 8 steps, shown as 800 / 15 = 53%
        // by integer division.
        int volume = Math.max(0, Math.min(max, Math.round(progress * max)));
        // Flags 0, so no system volume panel appears; the indicator shows the value instead.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // A maximum of 0 would divide by zero, so it shows 0%.
        indicator.show("音量 " + (max == 0 ? 0 : volume * 100 / max) + "%");
    }

    public void hide() {
        indicator.hide();
    }
}
