/*
 * A Builder collects the text, colours, listeners and mode; build makes the dialog, and onCreate
 * applies the builder's values to the inflated layout when the dialog is first shown. Values left
 * unset keep what the layout defines. Each button is wrapped in ButtonClick, so the caller's
 * listener runs first and the dialog then dismisses itself, even when no listener was given. Shows
 * and clicks are also passed to VdsAgent.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.oldclass.R;
import android.support.v4.content.ContextCompat;

/**
 * The app's prompt dialog: a message (plain or HTML), an optional coloured sub message and one or
 * two buttons, all given through a Builder. Each button runs its listener, then closes the dialog.
 * Mode 0 shows both buttons, 1 only the negative one, 2 only the positive one.
 */
public class NormalDialog extends Dialog {
    public static final int NEGATIVE_POSITIVE = 0;
    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;

    /**
     * Read in onCreate, so a change to the builder after the dialog is first shown has no effect.
     */
    private final Builder mBuilder;

    private NormalDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_normal);
        TextView msg = (TextView) findViewById(R.id.message);
        TextView subMsg = (TextView) findViewById(R.id.sub_message);
        TextView negative = (TextView) findViewById(R.id.negative);
        TextView positive = (TextView) findViewById(R.id.positive);

        if (mBuilder.msg != null) {
            if (mBuilder.isMsgHtml) {
                // Html.fromHtml parses the text, so "<b>Yes</b>" shows Yes in bold.
                msg.setText(Html.fromHtml(mBuilder.msg.toString()));
            } else {
                msg.setText(mBuilder.msg);
            }
        }
        // Applied every time, so the default CENTER holds unless a gravity is set.
        msg.setGravity(mBuilder.messageGravity);
        if (mBuilder.subMessage != null) {
            // The sub message view is made visible only when there is text for it.
            subMsg.setVisibility(View.VISIBLE);
            subMsg.setText(mBuilder.subMessage);
        }
        // The colour is set even when no sub message is shown.
        if (mBuilder.subMessageColor != 0) {
            subMsg.setTextColor(mBuilder.subMessageColor);
        }
        if (mBuilder.negTxt != null) {
            negative.setText(mBuilder.negTxt);
        }
        if (mBuilder.negTxtColor != 0) {
            // Unlike the positive colour, this value is looked up as a colour resource id.
            negative.setTextColor(getContext().getResources().getColor(mBuilder.negTxtColor));
        }
        if (mBuilder.posTxt != null) {
            positive.setText(mBuilder.posTxt);
        }
        if (mBuilder.posTxtColor != 0) {
            positive.setTextColor(mBuilder.posTxtColor);
        }
        // Both buttons get a ButtonClick, so each one closes the dialog even with a null listener.
        negative.setOnClickListener(new ButtonClick(mBuilder.negListener));
        positive.setOnClickListener(new ButtonClick(mBuilder.posListener));
        // Any mode other than 1 or 2 shows both buttons; hiding one button also hides the h_gap
        // view between them.
        if (mBuilder.mode == NEGATIVE) {
            positive.setVisibility(View.GONE);
            findViewById(R.id.h_gap).setVisibility(View.GONE);
        } else if (mBuilder.mode == POSITIVE) {
            negative.setVisibility(View.GONE);
            findViewById(R.id.h_gap).setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // VdsAgent is told only after the dialog is shown.
        VdsAgent.showDialog(this);
    }

    private class ButtonClick implements View.OnClickListener {
        private final View.OnClickListener listener;

        ButtonClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The listener runs before dismiss, so it can still read the dialog's views.
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        }
    }

    public static class Builder {
        int mode = NEGATIVE_POSITIVE;
        CharSequence msg;
        boolean isMsgHtml;
        int messageGravity = Gravity.CENTER;
        CharSequence negTxt;
        CharSequence posTxt;
        int posTxtColor;
        View.OnClickListener negListener;
        View.OnClickListener posListener;
        String subMessage;
        int subMessageColor;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHtmlMessage(CharSequence msg) {
            // The flag is never cleared, so a later setMessage call keeps HTML parsing for the new
            // text.
            isMsgHtml = true;
            this.msg = msg;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negTxt = text;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            posTxt = text;
            return this;
        }

        /** A colour value, not a resource id; 0 keeps the layout's colour. */
        public Builder setPositiveTextColor(int color) {
            posTxtColor = color;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener l) {
            negListener = l;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener l) {
            posListener = l;
            return this;
        }

        public Builder setSubMessage(String message) {
            subMessage = message;
            return this;
        }

        /** A colour value, not a resource id; 0 keeps the layout's colour. */
        public Builder setSubMessageColor(int color) {
            subMessageColor = color;
            return this;
        }

        private int negTxtColor;

        /**
         * Each call builds a new dialog that shares this builder, so later builder changes reach
         * any of its dialogs not yet shown.
         */
        public NormalDialog build(Context context) {
            return new NormalDialog(this, context);
        }

        /** A colour resource id for the negative button's text. */
        public Builder setNegativeTextColor(int colorRes) {
            this.negTxtColor = colorRes;
            return this;
        }
    }
}
