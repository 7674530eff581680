package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * The app's confirm dialog: a message and a positive and a negative button. Mode 2 shows the
 * positive button only. Each button runs its listener, then closes the dialog.
 */
public class NormalDialog extends Dialog {

    private final Builder builder;

    private NormalDialog(Context context, Builder builder) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setId(R.id.tv_message);
        message.setText(builder.message);
        message.setTextColor(Color.BLACK);
        message.setGravity(builder.messageGravity);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        if (builder.mode != 2) {
            buttons.addView(button(context, R.id.btn_negative, builder.negativeText, builder.negativeTextColor,
                    builder.negativeListener));
        }
        buttons.addView(button(context, R.id.btn_positive, builder.positiveText, builder.positiveTextColor,
                builder.positiveListener));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, int id, String text, int color, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return button;
    }

    public static class Builder {
        private int mode;
        private String message;
        private int messageGravity = Gravity.CENTER;
        private String positiveText = "确定";
        private String negativeText = "取消";
        private int positiveTextColor;
        private int negativeTextColor;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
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

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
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
            return new NormalDialog(context, this);
        }
    }
}
