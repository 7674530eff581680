package com.ixleria.mp3recorder;

import android.content.Context;

/**
 * Stands in for the maker's MP3 recorder library (com.ixleria.mp3recorder, not served): its set-up
 * of the native encoder, which the stand-in recorder doesn't need.
 */
public class Mp3RecorderConfig {

    public static void init(Context context, boolean debug) {
    }
}
