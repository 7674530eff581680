package com.ixleria.mp3recorder;

import android.content.Context;

/**
 * Part of the stand-in for the maker's recorder library com.ixleria.mp3recorder (not served):
 * keeps the application context and the debug flag the recorder runs with.
 */
public class RecorderConfig {

    static Context context;
    static boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        context = appContext;
        debug = isDebug;
    }
}
