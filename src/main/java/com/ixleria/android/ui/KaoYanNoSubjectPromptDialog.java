/*
 * Builder-made confirmation dialog with a fixed layout and OK and cancel buttons. The Builder
 * holds only the OK listener, and build hands the builder to the private constructor. onCreate
 * inflates the layout and setValue wires the buttons: OK runs the listener then dismisses, and
 * cancel only dismisses. show, cancel and dismiss catch and discard any exception from the
 * framework call.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class KaoYanNoSubjectPromptDialog extends Dialog {
    private Builder builder;

    private KaoYanNoSubjectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_no_subject_prompt_layout);
        initView();
        setValue();
    }

    private void initView() {

    }

    private void setValue() {
        // build always passes its builder, so dialogs made through it always get both buttons
        // wired.
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is looked up on the builder when OK is clicked and runs while
                    // the dialog is still showing.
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
            // Skipped when super.show() throws, so only dialogs that actually showed are reported
            // to VdsAgent.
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
        // Both button handlers call this, so an exception from the framework dismiss is caught
        // here for clicks too.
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

        public KaoYanNoSubjectPromptDialog build(Context context) {
            return new KaoYanNoSubjectPromptDialog(this, context);
        }

    }


}
