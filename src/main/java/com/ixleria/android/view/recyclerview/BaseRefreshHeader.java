package com.ixleria.android.view.recyclerview;

/**
 * What a pull-to-refresh list asks of its header.
 */
public interface BaseRefreshHeader {

    /** The finger moved by delta pixels; rawY is its position on screen. */
    void onMove(float delta, int rawY);

    /** The finger was lifted; true when this starts a refresh. */
    boolean releaseAction();

    void refreshComplete();
}
