package com.ixleria.android.player.ui.controller;

/**
 * Screen mode changes asked for by the player controls.
 */
public interface ScreenModeListener {
    void onEnterMinScreen();

    void onEnterMaxScreen();

    void onLock();

    void onUnlock();
}
