/*
 * A text view whose setErrorText shows an error icon to the left of the text when there is text,
 * and removes it when the text is empty.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixleria.android.oldclass.R;

public class ErrorTextView extends AppCompatTextView {
    public ErrorTextView(Context context) {
        super(context);
    }

    public ErrorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The text must not be null, because length() is called on it. An empty text clears all
     * compound drawables, so the icon never remains without a message.
     */
    public void setErrorText(CharSequence text) {
        super.setText(text);

        if (text.length() > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.error_tips_tv);
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            setCompoundDrawablePadding(4);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
    }
}
