/*
 * Shows a two-button confirmation dialog and forwards each button click to a ChooseListener. The
 * title, message and button labels are filled in after the dialog is created. Views are bound only
 * in onCreate, which Dialog runs on the first show, so the update methods only take effect after
 * that. Neither button closes the dialog; that is left to the listener.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.ResourceIds;

public class ChooseDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;
    /**
     * Read at click time, so it can be set or replaced at any point; while it is null, clicks do
     * nothing.
     */
    private ChooseListener listener = null;

    public ChooseDialog(Context context) {
        super(context, ResourceIds.StyleIds.MyMessageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.choose_dialog);
        bindViews();

        // The window wraps its content once the layout is set. Touches outside are ignored, but
        // the back key can still cancel, since the dialog stays cancelable.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        titleView = (TextView)findViewById(ResourceIds.ViewIds.title_tv);
        messageView = (TextView)findViewById(ResourceIds.ViewIds.message_tv);
        negativeView = (TextView)findViewById(ResourceIds.ViewIds.negative_tv);
        positiveView = (TextView)findViewById(ResourceIds.ViewIds.position_tv);

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the analytics SDK before the listener runs; the positive
                // handler does the same.
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    /**
     * Each update method writes straight to its view and keeps no copy. A call made before
     * onCreate, while the view is still null, is lost and is not applied later.
     */
    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void updateMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void updateNegativeText(String text) {
        if (negativeView != null) {
            negativeView.setText(text);
        }
    }

    public void updatePositiveText(String text) {
        if (positiveView != null) {
            positiveView.setText(text);
        }
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }


    public interface ChooseListener {
        public void onNegativeClick();
        public void onPositiveClick();
    }
}
