package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab of a two-tab bar: its text is coloured and underlined while it is the selected one.
 */
public class TabView extends TextView {

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        setTextColor(select ? Color.parseColor("#2EC4B6") : Color.parseColor("#838FA2"));
        getPaint().setUnderlineText(select);
        invalidate();
    }
}
