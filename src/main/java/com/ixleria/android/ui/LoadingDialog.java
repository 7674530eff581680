/*
 * Builds its content in code: a vertical layout with a spinner and, when a message was given, a
 * text view under it, using the NormalDialog style.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * A spinner over the screen while something loads, with an optional message under it.
 */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Context context) {
        // Passes null, so only the spinner is shown.
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.NormalDialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(getContext()));
        // A null message adds no text view, while an empty string still adds an empty one.
        if (message != null) {
            TextView text = new TextView(getContext());
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
