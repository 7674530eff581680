package com.ixleria.android.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Top bar of the player controls (back, title, phone status).
 */
public class StatusBar extends RelativeLayout {
    public StatusBar(Context context) {
        super(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
