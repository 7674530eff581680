package com.ixleria.android.player.ui.util;

import java.util.Locale;

/**
 * Play time in milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
 */
public class PlayTimeFormatter {
    private static final PlayTimeFormatter instance = new PlayTimeFormatter();

    public static PlayTimeFormatter getInstance() {
        return instance;
    }

    public String format(long millis) {
        long s = Math.max(0, millis / 1000);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
