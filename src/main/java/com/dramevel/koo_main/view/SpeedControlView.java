/*
 * Builds one TextView for each entry of SPEEDS at construction and keeps curSpeedName as the
 * single selection. refresh recolors every child by comparing its tag with that name. A tap first
 * selects its entry and then tells the listener, so the highlight is already right when
 * onSpeedClick runs. setCurSpeedName lets the caller sync the highlight from outside without
 * firing the listener.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Speed menu: one entry per speed, the current one highlighted. Style 1 lists them in a row,
 * style 2 in a column at the screen edge.
 */
public class SpeedControlView extends LinearLayout {
    /**
     * The order here is the on-screen order; each string is also the item's tag and the name sent
     * to the listener.
     */
    private static final String[] SPEEDS = {"0.8X", "1.0X", "1.25X", "1.5X", "2.0X"};
    /**
     * The default matches the "1.0X" entry, so normal speed is highlighted from the start.
     */
    private String curSpeedName = "1.0X";
    private OnSpeedControlListener listener;

    public SpeedControlView(Context context) {
        super(context);
        init(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xCC000000);
        setGravity(Gravity.CENTER);
        for (final String speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speed);
            // refresh compares this tag, not the text, so the two must stay equal.
            item.setTag(speed);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurSpeedName(speed);
                    if (listener != null) {
                        listener.onSpeedClick(speed);
                    }
                }
            });
            addView(item);
        }
        refresh();
    }

    public void setCurSpeedName(String speedName) {
        curSpeedName = speedName;
        // A name that is not in SPEEDS leaves every entry white.
        refresh();
    }

    private void refresh() {
        // Every child is cast to TextView, so only TextViews may be added to this layout.
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setTextColor(item.getTag().equals(curSpeedName) ? 0xFFFF9800 : 0xFFFFFFFF);
        }
    }

    public void setStyleLayout(int style) {
        // Any style other than 2 lays the entries out in a row.
        setOrientation(style == 2 ? VERTICAL : HORIZONTAL);
    }

    public void setOnSpeedControlListener(OnSpeedControlListener listener) {
        this.listener = listener;
    }

    public interface OnSpeedControlListener {
        void onSpeedClick(String speedName);
    }
}
