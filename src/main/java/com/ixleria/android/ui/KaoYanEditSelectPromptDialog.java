/*
 * Builder-made dialog that shows four prompt lines with OK and cancel buttons. The Builder
 * collects texts for prompts 2, 3 and 4 plus the OK listener. onCreate inflates the layout,
 * initView looks up the text views and fills prompt 1 from an HTML string resource, and setValue
 * copies the builder's values and wires the buttons. OK runs the listener then dismisses, and
 * cancel only dismisses. show, cancel and dismiss discard exceptions from the framework calls.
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

public class KaoYanEditSelectPromptDialog extends Dialog {
    private Builder builder;
    private TextView txtPrompt4;
    private TextView txtPrompt2;
    private TextView txtPrompt1;
    private TextView txtPrompt3;

    private KaoYanEditSelectPromptDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView because its lookups search the inflated layout, and
        // setValue must follow initView because it writes into the fields initView assigns.
        setContentView(R.layout.kaoyan_edit_select_layout);
        initView();
        setValue();
    }

    private void initView() {
        txtPrompt4 = (TextView) findViewById(R.id.txt_prompt_4);
        txtPrompt2 = (TextView) findViewById(R.id.txt_prompt_2);
        txtPrompt1 = (TextView) findViewById(R.id.txt_prompt_1);
        txtPrompt3 = (TextView) findViewById(R.id.txt_prompt_3);
        // Html.fromHtml turns the resource's markup into styled text; prompts 2 to 4 are set as
        // plain strings.
        txtPrompt1.setText(Html.fromHtml(getContext().getString(R.string.kaoyan_edit_select_prompt_1)));
    }

    private void setValue() {
        if (builder != null) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener is read from the builder at click time and runs before dismiss,
                    // while the dialog is still showing.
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
            txtPrompt4.setText(builder.prompt4);
            // Only an exact empty string hides the line; a null prompt does not equal "", so its
            // view stays visible with no text.
            if ("".equals(builder.prompt2)) {
                txtPrompt2.setVisibility(View.GONE);
            }
            // The text is set even when the view is gone; a GONE view takes no layout space, so
            // the value is not seen.
            txtPrompt2.setText(builder.prompt2);
            if ("".equals(builder.prompt3)) {
                txtPrompt3.setVisibility(View.GONE);
            }
            // Same rule as prompt 2: an empty prompt 3 removes the line, so the remaining lines
            // close up.
            txtPrompt3.setText(builder.prompt3);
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
        String prompt4;
        String prompt2;
        String prompt3;

        public Builder setPrompt4(String prompt4) {
            this.prompt4 = prompt4;
            return this;
        }


        public Builder setPrompt2(String prompt2) {
            this.prompt2 = prompt2;
            return this;
        }

        public Builder setPrompt3(String prompt3) {
            this.prompt3 = prompt3;
            return this;
        }

        View.OnClickListener onClickListener;
        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
        public KaoYanEditSelectPromptDialog build(Context context) {
            return new KaoYanEditSelectPromptDialog(this, context);
        }
    }


}
