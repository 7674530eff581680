/*
 * The constructor reads android:maxLength straight from the XML attributes and registers a
 * TextWatcher. After each edit the listener receives textChanged, and also textCompleted when the
 * length equals that value.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A field for a verification code of a fixed number of characters (android:maxLength, 6 when not
 * given): it tells its listener of each change, and once more when the code is complete.
 */
public class SeparatedEditText extends AppCompatEditText {

    public interface TextChangedListener {
        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }

    private final int maxLength;
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read by namespace and name. A null attrs, as from the one-argument
        // constructor, or a missing attribute both give 6.
        maxLength = attrs == null ? 6
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are ignored; a listener set later sees only the
                // changes made after it.
                if (textChangedListener == null) {
                    return;
                }
                textChangedListener.textChanged(s);
                // This is an exact match, so completion fires on every edit that leaves exactly
                // maxLength characters. For example, replacing the last character of a full
                // 6-character code fires it again.
                if (s.length() == maxLength) {
                    textChangedListener.textCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }
}
