/*
 * Builder-made confirmation dialog on a fixed layout with OK and cancel buttons. onCreate inflates
 * the layout, and setValue wires the buttons: OK runs the builder's listener and then dismisses,
 * while cancel only dismisses. show, cancel and dismiss wrap the framework calls and discard any
 * exception they throw.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class KaoYanModifyZiliaoDialog extends Dialog {
    private Builder builder;

    private KaoYanModifyZiliaoDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoyan_modify_ziliaokuaidi_address_layout);
        // Must run after setContentView, since findViewById searches the content just set.
        setValue();
    }

    private void setValue() {
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is read from the builder at click time, so a listener set on
                    // the same builder after the dialog is shown takes effect; dismiss follows it.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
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
            // Only reached when super.show() returns normally.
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
        // Both button handlers end here, so a framework exception during dismiss from a click is
        // caught as well.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public static class Builder {
        String prompt4;
        String prompt2;

        public Builder setPrompt4(String prompt4) {
            this.prompt4 = prompt4;
            return this;
        }

        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Each call creates a new dialog that keeps a reference to this builder rather than a copy
         * of its fields.
         */
        public KaoYanModifyZiliaoDialog build(Context context) {
            return new KaoYanModifyZiliaoDialog(this, context);
        }

    }


}
