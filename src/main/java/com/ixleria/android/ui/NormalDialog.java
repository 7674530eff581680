package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * A prompt with a message and up to two buttons (mode 0: cancel and confirm, otherwise confirm
 * only); a tap on a button runs its listener and closes the prompt.
 */
public class NormalDialog extends Dialog {

    private NormalDialog(Context context, final Builder builder) {
        super(context);
        setContentView(R.layout.dialog_normal_prompt);
        ((TextView) findViewById(R.id.message)).setText(builder.message);
        TextView positive = (TextView) findViewById(R.id.positive);
        TextView negative = (TextView) findViewById(R.id.negative);
        positive.setText(builder.positiveText);
        negative.setText(builder.negativeText);
        negative.setVisibility(builder.mode == 0 ? View.VISIBLE : View.GONE);
        positive.setOnClickListener(click(builder.positiveListener));
        negative.setOnClickListener(click(builder.negativeListener));
    }

    private View.OnClickListener click(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public static class Builder {
        private String message;
        private String positiveText = "确定";
        private String negativeText = "取消";
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private int mode;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public NormalDialog build(Context context) {
            return new NormalDialog(context, this);
        }
    }
}
