package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.oldclass.R;

/**
 * A message with up to two buttons, all set through the {@link Builder}. A tap on either button
 * runs its listener and closes the dialog.
 */
public class NormalDialog extends Dialog {
    public static final int NEGATIVE_POSITIVE = 0;
    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;

    private final Builder mBuilder;

    private NormalDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_normal);
        TextView message = (TextView) findViewById(R.id.message);
        TextView negative = (TextView) findViewById(R.id.negative);
        TextView positive = (TextView) findViewById(R.id.positive);
        message.setGravity(mBuilder.messageGravity);
        message.setText(mBuilder.msg);
        if (mBuilder.negTxt != null) {
            negative.setText(mBuilder.negTxt);
        }
        if (mBuilder.posTxt != null) {
            positive.setText(mBuilder.posTxt);
        }
        if (mBuilder.negTxtColor > 0) {
            negative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }
        negative.setOnClickListener(new ButtonClick(mBuilder.negListener));
        positive.setOnClickListener(new ButtonClick(mBuilder.posListener));
        if (mBuilder.mode == NEGATIVE) {
            positive.setVisibility(View.GONE);
        } else if (mBuilder.mode == POSITIVE) {
            negative.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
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
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        }
    }

    public static class Builder {
        private int mode = NEGATIVE_POSITIVE;
        private CharSequence msg;
        private int messageGravity = android.view.Gravity.CENTER;
        private String posTxt;
        private String negTxt;
        private int negTxtColor;
        private View.OnClickListener posListener;
        private View.OnClickListener negListener;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.posTxt = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negTxt = text;
            return this;
        }

        /** A colour resource id for the negative button's text. */
        public Builder setNegativeTextColor(int colorRes) {
            this.negTxtColor = colorRes;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.posListener = listener;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negListener = listener;
            return this;
        }

        public NormalDialog build(Context context) {
            return new NormalDialog(this, context);
        }
    }
}
