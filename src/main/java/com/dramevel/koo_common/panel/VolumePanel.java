package com.dramevel.koo_common.panel;

import android.content.Context;
import android.media.AudioManager;

import com.dramevel.koo_common.dialog.VolumeDialog;

/**
 * Music volume panel: a drag changes the stream volume from the value at show() by the dragged
 * fraction of the maximum and shows it in a VolumeDialog (mode "0").
 */
public class VolumePanel {
    private final AudioManager audioManager;
    private final VolumeDialog dialog;
    private int startVolume;
    private int x, y;

    public VolumePanel(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        dialog = new VolumeDialog(context, "0");
    }

    public void show() {
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        dialog.show();
        dialog.setPosition(x, y);
    }

    public void adjust(float percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = Math.max(0, Math.min(max, startVolume + Math.round(percent * max)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        dialog.setVolume(max == 0 ? 0 : volume * 100 / max);
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
