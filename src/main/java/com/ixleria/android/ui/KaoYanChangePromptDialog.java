/*
 * Builder-made confirmation dialog with a fixed layout and two buttons. The Builder holds only the
 * OK click listener; build passes the builder to the private constructor, and onCreate inflates
 * the layout and wires the buttons. OK runs that listener and then dismisses, while cancel only
 * dismisses. show, cancel and dismiss catch and discard any exception from the framework call.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class KaoYanChangePromptDialog extends Dialog {
    private Builder builder;

    private KaoYanChangePromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_change_prompt_layout);
        initView();
        setValue();
    }

    private void initView() {

    }

    private void setValue() {
        // Buttons are wired only when a builder exists; build always passes itself, so this holds
        // for every dialog made through it.
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is read from the builder at click time and runs before dismiss,
                    // while the dialog is still on screen.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });
            findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Reached only if super.show() returned normally, so a show that throws is not
            // reported to VdsAgent.
            VdsAgent.showDialog(this);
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

    public static class Builder {

        View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public KaoYanChangePromptDialog build(Context context) {
            return new KaoYanChangePromptDialog(this, context);
        }

    }


}
