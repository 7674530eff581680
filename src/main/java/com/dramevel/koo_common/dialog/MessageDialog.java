/*
 * A two-button dialog that keeps its four texts in fields, and applyTexts pushes them into the
 * views. The setters may run before or after show(). Before onCreate the views are null, so
 * applyTexts only stores the text, which the end of onCreate then applies. After onCreate the
 * setters update the views at once. Button clicks go to the MessageDialogListener if one is set;
 * neither button dismisses the dialog.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramevel.koo_common.ResourceIds;

/**
 * Notice with a title, a message and two buttons; texts set before show() are applied when the
 * dialog is built.
 */
public class MessageDialog extends Dialog {
    /**
     * An empty default means a text that is never set shows as blank.
     */
    private String title = "";
    private String content = "";
    private String leftText = "";
    private String rightText = "";
    private TextView titleView, contentView, leftView, rightView;
    private MessageDialogListener listener;

    public MessageDialog(Context context) {
        super(context, ResourceIds.StyleIds.MyMessageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.message_dialog);
        // A tap outside does not cancel the dialog; the back key still can, as the cancelable flag
        // is left as it is.
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.msg_title_tv);
        contentView = (TextView) findViewById(ResourceIds.ViewIds.msg_content_tv);
        leftView = (TextView) findViewById(ResourceIds.ViewIds.msg_left_tv);
        rightView = (TextView) findViewById(ResourceIds.ViewIds.msg_right_tv);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtn();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtn();
                }
            }
        });
        // Needed because setters called before show() found the views null and only stored their
        // text.
        applyTexts();
    }

    private void applyTexts() {
        // titleView stands for all four views: they are assigned together in onCreate, so one null
        // check covers them.
        if (titleView != null) {
            titleView.setText(title);
            contentView.setText(content);
            leftView.setText(leftText);
            rightView.setText(rightText);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence), so a String argument lands here and fills the
     * custom title view, not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
        applyTexts();
    }

    public void setContent(String content) {
        this.content = content;
        applyTexts();
    }

    public void setLeftText(String text) {
        this.leftText = text;
        applyTexts();
    }

    public void setRightText(String text) {
        this.rightText = text;
        applyTexts();
    }

    /**
     * Clicks read this field when they happen, so it may be set at any time; with null, both
     * buttons do nothing.
     */
    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    public interface MessageDialogListener {
        void onLeftBtn();

        void onRightBtn();
    }
}
