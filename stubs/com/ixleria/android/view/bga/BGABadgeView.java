package com.ixleria.android.view.bga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for BGABadgeView of the BGABadgeView library (cn.bingoogolapple, not served on Maven
 * Central): a view showing a text badge.
 */
public class BGABadgeView extends TextView {

    public BGABadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTextBadge(String badgeText) {
        setText(badgeText);
    }
}
