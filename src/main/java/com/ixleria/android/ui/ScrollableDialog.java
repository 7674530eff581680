/*
 * Shows a modal dialog with an optional title, a scrollable plain or HTML message, an optional
 * sub-message and up to two buttons, all configured through the nested Builder. The Builder only
 * stores values, and build wraps it in a new dialog. Nothing is read from the Builder until
 * onCreate, which the platform runs the first time the dialog is shown. onCreate binds the
 * layout's views, then setup copies the Builder values onto them and hides buttons according to
 * the mode. Each button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class ScrollableDialog extends Dialog {
    /**
     * Source of every setting applied in setup; because setup runs only from onCreate, Builder
     * changes made after the dialog has been created never reach the views.
     */
    private Builder mBuilder;

    private boolean mCancelable = true;
    private View mDialogView;
    private TextView mPositive;
    private TextView mNegative;
    private TextView mTitle;
    private TextView mMsg;
    private View mVGap;
    private View mHGap;
    private View mBtnContainer;
    private TextView txtSubMessage;

    /**
     * Display modes for Builder.setMode: setupMode acts only on NEGATIVE, POSITIVE and
     * ONLY_MESSAGE, so NEGATIVE_POSITIVE or any unknown value leaves both buttons visible.
     */
    public static final int NEGATIVE_POSITIVE = 0;
    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;
    public static final int ONLY_MESSAGE = 3;

    private ScrollableDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_scrollable);
        mDialogView = findViewById(R.id.ll_content);

        mNegative = (TextView) findViewById(R.id.negative);
        mPositive = (TextView) findViewById(R.id.positive);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMsg = (TextView) findViewById(android.support.design.R.id.message);

        // Lets a long message scroll inside its own TextView instead of being cut off by the view
        // bounds.
        mMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

        mVGap = findViewById(R.id.v_gap);
        mHGap = findViewById(R.id.h_gap);
        mBtnContainer = findViewById(R.id.btn_container);
        txtSubMessage = (TextView) findViewById(R.id.sub_message);

        // Must run after all the findViewById calls above, since it writes into every view field
        // they set.
        setup();
    }

    private void setup() {
        // Builder.cancelable defaults to false, so the dialog is non-cancelable unless the caller
        // asks for true; only the false case is applied, and true leaves the Dialog default in
        // place.
        mCancelable = mBuilder.cancelable;
        if (!mCancelable) {
            setCancelable(mCancelable);
        }

        if (mBuilder.title != null) {
            mTitle.setText(mBuilder.title);
        }
        if (mBuilder.msg != null) {
            // An HTML message is parsed from its plain string form and always left-aligned,
            // ignoring messageGravity; a plain message uses messageGravity, which defaults to
            // CENTER.
            if (mBuilder.isMsgHtml) {
                mMsg.setText(Html.fromHtml(mBuilder.msg.toString()));
                mMsg.setGravity(Gravity.LEFT);
            } else {
                mMsg.setGravity(mBuilder.messageGravity);
                mMsg.setText(mBuilder.msg);
            }
        }

        if (mBuilder.negTxt != null) {
            mNegative.setText(mBuilder.negTxt);
        }
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mBuilder.negListener != null) {
                    mBuilder.negListener.onClick(view);
                }
                // Dismiss runs after the listener returns, so a listener cannot keep the dialog
                // open.
                ScrollableDialog.this.dismiss();
            }
        });
        if (mBuilder.posTxt != null) {
            mPositive.setText(mBuilder.posTxt);
        }
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mBuilder.posListener != null) {
                    mBuilder.posListener.onClick(view);
                }
                ScrollableDialog.this.dismiss();
            }
        });

        // The sub-message view is made visible only when text is given; otherwise it keeps the
        // visibility set in the layout.
        if(mBuilder.subMessage != null)
        {
            txtSubMessage.setVisibility(View.VISIBLE);
            txtSubMessage.setText(mBuilder.subMessage);
        }
        // subMessageColor is applied as a color value directly, with 0 treated as unset.
        if(mBuilder.subMessageColor != 0)
        {
            txtSubMessage.setTextColor(mBuilder.subMessageColor);
        }

        // Unlike subMessageColor, button colors are treated as color resource ids resolved through
        // ContextCompat and are applied only when positive; a raw ARGB value such as 0xFF000000 is
        // negative as an int and is skipped.
        if(mBuilder.negTxtColor>0)
        {
            mNegative.setTextColor(ContextCompat.getColor(getContext(), mBuilder.negTxtColor));
        }
        if(mBuilder.posTxtColor>0)
        {
            mPositive.setTextColor(ContextCompat.getColor(getContext(), mBuilder.posTxtColor));
        }

        // Mode handling comes last, after all text and colors are set, and only changes visibility
        // and backgrounds.
        setupMode(mBuilder.mode);
    }

    private void setupMode(int mode) {
        switch (mode) {
            // With a single button, the h_gap divider is hidden and the remaining button gets the
            // white background drawable in place of the layout one.
            case NEGATIVE:
                mHGap.setVisibility(View.GONE);
                mPositive.setVisibility(View.GONE);
                mNegative.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            case POSITIVE:
                mHGap.setVisibility(View.GONE);
                mNegative.setVisibility(View.GONE);
                mPositive.setBackgroundResource(R.drawable.chx_tv_white);
                break;
            // ONLY_MESSAGE hides the whole button row together with the v_gap view, leaving no way
            // to close the dialog by button.
            case ONLY_MESSAGE:
                mVGap.setVisibility(View.GONE);
                mBtnContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void show() {
        // Any exception from showing is caught and discarded, so show can return without
        // displaying the dialog.
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception ex) {
        }

    }

    @Override
    public void cancel() {
        // Like show, cancel and dismiss discard any exception thrown by the superclass.
        try {
            super.cancel();
        } catch (Exception ex) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Collects settings through chained setters that each return this; its fields are
     * package-private and read directly by setup.
     */
    public static class Builder {
        int mode = NEGATIVE_POSITIVE;
        boolean cancelable;
        CharSequence title;
        CharSequence msg;
        int messageGravity = Gravity.CENTER;
        boolean isMsgHtml = false;
        CharSequence negTxt;
        int negTxtColor;
        View.OnClickListener negListener;
        CharSequence posTxt;
        int posTxtColor;
        View.OnClickListener posListener;
        String subMessage;
        int subMessageColor;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Marks the message as HTML; a later setMessage call replaces the text but leaves
         * isMsgHtml true.
         */
        public Builder setHtmlMessage(CharSequence msg) {
            isMsgHtml = true;
            this.msg = msg;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        public Builder setNegativeText(CharSequence msg) {
            this.negTxt = msg;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negTxtColor = color;
            return this;
        }

        public Builder setPositiveText(CharSequence msg) {
            this.posTxt = msg;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.posTxtColor = color;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener l) {
            this.negListener = l;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener l) {
            this.posListener = l;
            return this;
        }

        public Builder setSubMessage(String message) {
            this.subMessage = message;
            return this;
        }

        public Builder setSubMessageColor(int color) {
            this.subMessageColor = color;
            return this;
        }

        /**
         * Every dialog built from this Builder shares it, so setter calls made before a dialog's
         * first show still affect that dialog.
         */
        public ScrollableDialog build(Context context) {
            return new ScrollableDialog(this, context);
        }
    }
}
