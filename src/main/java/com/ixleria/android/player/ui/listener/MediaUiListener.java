package com.ixleria.android.player.ui.listener;

/**
 * Share from the player (true when in full screen).
 */
public interface MediaUiListener {
    void onShareClick(boolean fullScreen);
}
