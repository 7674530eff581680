/*
 * Shows a dialog with a message, an optional second message and a single positive button. Builder
 * gathers the texts, colour and listener, then build creates the dialog. onCreate sets the layout,
 * finds the three views and calls setup, which copies the builder's values onto them. show, cancel
 * and dismiss wrap the base calls in try/catch, so exceptions from them are ignored.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class TwoLineDialog extends Dialog {
    private Builder mBuilder;
    private TextView mPositive;
    private TextView mMsg;

    private TwoLineDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.mBuilder = builder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_two_line_content);

        mPositive = (TextView) findViewById(R.id.positive);
        // The message view is found by the design support library's message id, not the app's own
        // R, so the layout must use that id.
        mMsg = (TextView) findViewById(android.support.design.R.id.message);
        txtSubMessage = (TextView) findViewById(R.id.sub_message);
        setup();
    }

    private TextView txtSubMessage;

    private void setup() {
        // A null message or button text leaves whatever text the layout defines.
        if (mBuilder.msg != null) {
            mMsg.setText(mBuilder.msg);
        }
        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener runs before dismiss, so it executes while the dialog is still on
                // screen.
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(v);
                }
                dismiss();
            }
        });
        // The second message is made visible only when one was set.
        if (mBuilder.subMessage != null) {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }
        // Zero means keep the layout's colour, so fully transparent black (0x00000000) cannot be
        // chosen as the second message's colour.
        if (mBuilder.subMessageColor != 0) {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            VdsAgent.showDialog((Dialog) this);
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

        } catch (Exception e) {
        }

    }

    /**
     * Fields are package-private and read directly by setup; every setter returns the builder for
     * chaining.
     */
    public static class Builder {
        CharSequence msg;
        String subMessage;
        int subMessageColor;
        CharSequence posTxt, negTxt;
        View.OnClickListener posListener;

        public TwoLineDialog.Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public TwoLineDialog.Builder setNegativeText(CharSequence text) {
            this.negTxt = text;
            return this;
        }


        public TwoLineDialog.Builder setPositiveClickListener(View.OnClickListener listener) {
            this.posListener = listener;
            return this;
        }


        public TwoLineDialog.Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public TwoLineDialog.Builder setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
            return this;
        }

        /**
         * Each call creates a new dialog that reads this builder, so changes made to the builder
         * before onCreate runs still take effect.
         */
        public TwoLineDialog build(Context context) {
            return new TwoLineDialog(this, context);
        }
    }
}
