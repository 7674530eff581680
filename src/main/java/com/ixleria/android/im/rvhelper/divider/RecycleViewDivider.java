/*
 * Item decoration that reserves space next to each row and then paints the drawable into that
 * space. getItemOffsets and onDraw must agree on orientation and size. Despite its name,
 * HORIZONTAL puts the line below each row, and any other value puts it to the right.
 */
package com.ixleria.android.im.rvhelper.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between list rows: under each row for a horizontal divider
 * ({@link LinearLayoutManager#HORIZONTAL}), right of each row otherwise.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int size;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        // A horizontal line is as thick as the drawable's height, and a vertical one as its width.
        int s = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Drawables with no intrinsic size report -1, so the size falls back to 1 px; for example,
        // a plain color drawable gives a 1 px line.
        size = s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the gap, so a 2 px drawable adds 2 px under each
        // of ten rows, 20 px in all.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so the cost grows with the number of visible rows, not
        // with the item count.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom();
                // Spans the list's inner width between its left and right padding, starting at the
                // row's bottom edge.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight();
                // Spans the list's inner height between its top and bottom padding, starting at
                // the row's right edge.
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
