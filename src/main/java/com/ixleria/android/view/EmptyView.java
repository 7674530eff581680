/*
 * A FrameLayout that inflates an empty-state layout with a message, an icon and a button. The
 * values come from XML attributes, or can be changed later through setters. The two-argument
 * constructor reads the styled attributes before init, because initView applies them to the
 * inflated children. Button clicks are reported to VdsAgent and then forwarded to an optional
 * OnViewClickListener.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

/**
 * 加载空view
 */
public class EmptyView extends FrameLayout {

    private TextView mTxtMessage;
    private ImageView mImgIcon;
    private Drawable iconRes;

    private Context mContext;
    private String btnMessage;

    private Button btn;

    private int emptyImgWidth;

    /**
     * From XML attribute index 4; when true, the button is made visible. When false, the button
     * keeps whatever visibility the layout gives it.
     */
    private boolean visible;

    private String message = "";

    public EmptyView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Attributes are read by index: 0 message, 1 button text, 2 icon, 3 image size in pixels
        // (default -1), 4 button visibility. The one-argument constructor skips this step, so
        // message stays "" and the others stay null, 0 or false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        iconRes = typedArray.getDrawable(2);
        message = typedArray.getString(0);
        btnMessage = typedArray.getString(1);
        emptyImgWidth = typedArray.getDimensionPixelSize(3, -1);
        visible = typedArray.getBoolean(4, false);
        typedArray.recycle();

        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added to fill this view, so its
        // children become reachable through findViewById.
        View rootView = inflate(mContext, R.layout.empty_view_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, params);

        initView();
    }

    private void initView() {

        mTxtMessage = findViewById(R.id.txt_message);
        mImgIcon = findViewById(R.id.img_icon);

        // A positive size makes the icon a square of that many pixels; the default -1 keeps the
        // layout's own size.
        if (emptyImgWidth > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(emptyImgWidth, emptyImgWidth);
            mImgIcon.setLayoutParams(layoutParams);
        }

        mTxtMessage.setText(message);
        mImgIcon.setImageDrawable(iconRes);

        btn = findViewById(R.id.btn);
        btn.setText(btnMessage);
        // The click is reported to VdsAgent first and then passed to the listener; if no listener
        // is set, nothing else happens.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onViewClickListener != null) {
                    onViewClickListener.onViewClick(v);
                }
            }
        });

        if (visible) {
            btn.setVisibility(VISIBLE);
        }

    }


    /**
     * Init runs in every constructor, so these views are already bound by the time any setter can
     * be called.
     */
    public void setEmptyMsg(String msg) {
        if (mTxtMessage != null) {
            mTxtMessage.setText(msg);
        }
    }

    public void setEmptyImg(int resId) {
        if (mImgIcon != null) {
            Drawable iconResDrawable = mContext.getResources().getDrawable(resId);
            mImgIcon.setImageDrawable(iconResDrawable);
        }
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

}
