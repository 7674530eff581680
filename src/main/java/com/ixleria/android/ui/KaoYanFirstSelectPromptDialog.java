/*
 * Builder-made dialog with four prompt lines and a single OK button. The Builder stores two
 * optional prompt texts, a count and the OK listener. onCreate inflates the layout, initView finds
 * the text views and fills prompt 1 from an HTML string resource, and setValue fills the rest.
 * Clicking OK runs the listener and then dismisses. show, cancel and dismiss discard any exception
 * thrown by the framework call.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class KaoYanFirstSelectPromptDialog extends Dialog {
    private Builder builder;
    private TextView txtPrompt4;
    private TextView txtPrompt2;
    private TextView txtPrompt1;
    private TextView txtPrompt3;

    private KaoYanFirstSelectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the view lookups need the inflated layout, and setValue writes into the
        // fields initView assigns.
        setContentView(R.layout.kaoyan_first_select_layout);
        initView();
        setValue();
    }

    private void initView() {
        txtPrompt2 = (TextView) findViewById(R.id.txt_prompt_2);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);
        txtPrompt4 = (TextView) findViewById(R.id.txt_prompt_4);
        txtPrompt1 = (TextView) findViewById(R.id.txt_prompt_1);
        txtPrompt1.setText(Html.fromHtml(getContext().getString(R.string.kaoyan_first_select_prompt_1)));
    }

    private void setValue() {
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is read from the builder when OK is clicked and runs before
                    // dismiss.
                    builder.onClickListener.onClick(v);
                    dismiss();
                }
            });
            // Only an exact empty string hides a prompt line; a null prompt stays visible with no
            // text.
            if ("".equals(builder.prompt2)) {
                txtPrompt2.setVisibility(View.GONE);
            }
            txtPrompt2.setText(builder.prompt2);
            if ("".equals(builder.prompt3)) {
                txtPrompt3.setVisibility(View.GONE);
            }
            txtPrompt3.setText(builder.prompt3);
            // Prompt 4 comes from a format string resource with count passed as the single
            // argument to String.format.
            txtPrompt4.setText(String.format(getContext().getString(R.string.kaoyan_edit_select_prompt_4), builder.count));
        }
    }

    @Override
    public void show() {
        try {
            super.show();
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
        /**
         * Left at 0 when setCount is never called, and that 0 is what prompt 4 then formats.
         */
        int count;
        String prompt2;
        String prompt3;

        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        public Builder setPrompt3(String prompt3) {
            this.prompt3 = prompt3;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        View.OnClickListener onClickListener;
        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
        public KaoYanFirstSelectPromptDialog build(Context context) {
            return new KaoYanFirstSelectPromptDialog(this, context);
        }
    }


}
