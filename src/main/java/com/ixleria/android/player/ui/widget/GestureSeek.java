/*
 * Tracks one seek gesture. The first update records the start position and freezes the
 * controller's progress display. Each update sets the target to start plus delta times the length,
 * clamped to 0..length, and shows target and length. finish seeks once and resets.
 */
package com.ixleria.android.player.ui.widget;

import android.widget.RelativeLayout;

import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.util.PlayTimeFormatter;

/**
 * Seek gesture: a slide moves the target by its share of the video length (from where the
 * slide began); finish() seeks there.
 */
public class GestureSeek {
    private final GestureIndicator indicator;
    private final MediaController controller;
    /**
     * -1 means no gesture is in progress; a real position is 0 or more.
     */
    private int start = -1;
    private int target;

    private GestureSeek(RelativeLayout container, MediaController controller) {
        indicator = new GestureIndicator(container);
        this.controller = controller;
    }

    public static GestureSeek attach(RelativeLayout container, MediaController controller) {
        return new GestureSeek(container, controller);
    }

    public void update(float delta) {
        int total = controller.getTotalTime();
        if (start < 0) {
            start = controller.getCurrentTime();
            controller.beginSeekFeedback();
        }
        // For example, length 600000 ms, start 120000 and delta 0.25 give 120000 + 150000 =
        // 270000, shown as "04:30 / 10:00"; delta -0.5 gives -180000, clamped to 0.
        target = Math.max(0, Math.min(total, start + (int) (delta * total)));
        indicator.show(PlayTimeFormatter.getInstance().format(target) + " / " + PlayTimeFormatter.getInstance().format(total));
    }

    public void finish() {
        // finish without an earlier update does not seek.
        if (start >= 0) {
            controller.seekTo(target);
        }
        // The reset lets the next gesture take a new start position.
        start = -1;
        indicator.hide();
    }
}
