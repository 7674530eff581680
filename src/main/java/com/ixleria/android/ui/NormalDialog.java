package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * The app's prompt dialog: a message, an optional sub-message and title, and one (mode 2) or two
 * (mode 0) buttons. A button closes the dialog after its listener ran.
 */
public class NormalDialog extends Dialog {

    private NormalDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private int mode;
        private CharSequence title;
        private CharSequence message;
        private CharSequence subMessage;
        private int subMessageColor;
        private int messageGravity = Gravity.CENTER;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setHtmlMessage(String message) {
            this.message = Html.fromHtml(message);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setSubMessageColor(int color) {
            this.subMessageColor = color;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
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

        public NormalDialog build(Context context) {
            final NormalDialog dialog = new NormalDialog(context);
            dialog.setContentView(R.layout.dialog_normal);
            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
            TextView subView = (TextView) dialog.findViewById(R.id.dialog_sub_message);
            Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
            Button negative = (Button) dialog.findViewById(R.id.dialog_negative);
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            subView.setText(subMessage);
            subView.setVisibility(subMessage == null ? View.GONE : View.VISIBLE);
            if (subMessageColor != 0) {
                subView.setTextColor(subMessageColor);
            }
            positive.setText(positiveText);
            positive.setOnClickListener(new Click(dialog, positiveListener));
            negative.setText(negativeText);
            negative.setOnClickListener(new Click(dialog, negativeListener));
            negative.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
            return dialog;
        }
    }

    private static class Click implements View.OnClickListener {
        private final Dialog dialog;
        private final View.OnClickListener listener;

        Click(Dialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        }
    }
}
