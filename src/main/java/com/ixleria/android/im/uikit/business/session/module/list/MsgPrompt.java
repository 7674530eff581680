package com.ixleria.android.im.uikit.business.session.module.list;

import android.view.View;
import android.widget.TextView;

/**
 * A hint over the message list ("new messages below", "N unread"). The "teachers only" filter
 * hides it, since the counted messages may not be shown.
 */
public class MsgPrompt {

    private final TextView view;
    private boolean allowed = true;

    MsgPrompt(TextView view) {
        this.view = view;
    }

    void show(String text) {
        view.setText(text);
        view.setVisibility(allowed ? View.VISIBLE : View.GONE);
    }

    void hide() {
        view.setVisibility(View.GONE);
    }

    /** VISIBLE lets the hint show again, GONE hides it. */
    public void changeJustLookManagerStatus(int visibility) {
        allowed = visibility == View.VISIBLE;
        if (!allowed) {
            view.setVisibility(View.GONE);
        }
    }
}
