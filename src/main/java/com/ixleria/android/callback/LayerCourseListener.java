package com.ixleria.android.callback;

/**
 * Share asked for from the course player's layer.
 */
public interface LayerCourseListener {
    void onShareClick(boolean fullScreen);
}
