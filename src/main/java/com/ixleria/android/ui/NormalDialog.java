package com.ixleria.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message with a confirm and a cancel button; each button closes the dialog and then runs its
 * listener.
 */
public class NormalDialog {
    private final AlertDialog dialog;

    private NormalDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setPositiveText(String text) { this.positiveText = text; return this; }
        public Builder setNegativeText(String text) { this.negativeText = text; return this; }
        public Builder setPositiveClickListener(View.OnClickListener l) { this.positiveListener = l; return this; }
        public Builder setNegativeClickListener(View.OnClickListener l) { this.negativeListener = l; return this; }

        public NormalDialog build(Activity activity) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (positiveListener != null) {
                                positiveListener.onClick(null);
                            }
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (negativeListener != null) {
                                negativeListener.onClick(null);
                            }
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            return new NormalDialog(dialog);
        }
    }
}
