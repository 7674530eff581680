/*
 * Converts dp to pixels with the display density, truncating: 10 dp at density 2.75 gives 27 px.
 */
package com.ixleria.android.view.bga;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for badges and popups.
 */
public class BGABadgeViewUtil {
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
