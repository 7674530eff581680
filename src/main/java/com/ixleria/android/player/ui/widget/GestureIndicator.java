/*
 * A white-on-translucent-black TextView created in the constructor, added centred to the given
 * container and kept GONE until show sets its text. Each gesture class builds its own, so each one
 * constructed adds one more view to the container.
 */
package com.ixleria.android.player.ui.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Centred text indicator shown over the video while a gesture adjusts something.
 */
class GestureIndicator {
    final TextView view;

    GestureIndicator(RelativeLayout container) {
        view = new TextView(container.getContext());
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xAA000000);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(view, lp);
        // Hidden right after being added, so nothing shows until the first gesture update.
        view.setVisibility(android.view.View.GONE);
    }

    void show(String text) {
        view.setText(text);
        view.setVisibility(android.view.View.VISIBLE);
    }

    void hide() {
        view.setVisibility(android.view.View.GONE);
    }
}
