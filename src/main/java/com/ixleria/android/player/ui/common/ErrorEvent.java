package com.ixleria.android.player.ui.common;

import android.view.View;

/**
 * What the player shows for a playback error: a message with up to two actions, or an HTML text
 * that is itself the link.
 */
public class ErrorEvent {
    public final String message;
    public final String firstButton;
    public final String secondButton;
    public final View.OnClickListener firstListener;
    public final View.OnClickListener secondListener;
    public final boolean html;

    public ErrorEvent(String message, String firstButton, String secondButton,
                      View.OnClickListener firstListener, View.OnClickListener secondListener) {
        this.message = message;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstListener = firstListener;
        this.secondListener = secondListener;
        this.html = false;
    }

    public ErrorEvent(String html, View.OnClickListener listener) {
        this.message = html;
        this.firstButton = null;
        this.secondButton = null;
        this.firstListener = listener;
        this.secondListener = null;
        this.html = true;
    }
}
