package com.ixleria.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A prompt with a message and up to two buttons (mode 0: confirm and cancel, otherwise confirm
 * only), each running its click listener.
 */
public class NormalDialog {

    private final AlertDialog dialog;

    private NormalDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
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
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(positiveText, click(positiveListener));
            if (mode == 0) {
                builder.setNegativeButton(negativeText, click(negativeListener));
            }
            return new NormalDialog(builder.create());
        }

        private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            };
        }
    }
}
