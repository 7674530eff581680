package com.ixleria.android.dayi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Badge text view that never shows more than two characters.
 */
public class DaYiMessageRedTextView extends AppCompatTextView {
    public DaYiMessageRedTextView(Context context) {
        this(context, null);
    }

    public DaYiMessageRedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaYiMessageRedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // "99" is shown as is; "100" and anything longer show "···".
        if (text != null && text.length() > 2) {
            super.setText("···", type);
        } else {
            super.setText(text, type);
        }
    }
}
