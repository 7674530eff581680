/*
 * Reserves a gap under each row and paints a rectangle in it, with one shared test deciding both,
 * so the gap and the line agree.
 */
package com.ixleria.android.treeadapter.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under the rows of a list, in one colour and height, hidden where the visibility provider
 * says so and after the last row unless it is to be shown.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Which rows get no divider. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected final int size;
    protected final VisibilityProvider visibilityProvider;
    protected final boolean showLastDivider;

    protected FlexibleDividerDecoration(int color, int size, VisibilityProvider visibilityProvider, boolean showLastDivider) {
        paint.setColor(color);
        // A size of 0 or less becomes 1 pixel, so size(0) gives a 1-pixel line.
        this.size = Math.max(1, size);
        this.visibilityProvider = visibilityProvider;
        this.showLastDivider = showLastDivider;
    }

    private boolean hidden(int position, RecyclerView parent) {
        // NO_POSITION comes for a view no longer bound to an adapter item, such as one being
        // removed, and it gets neither gap nor line.
        if (position == RecyclerView.NO_POSITION) {
            return true;
        }
        // With 5 items, position 4 is the last and is skipped unless showLastDivider is set.
        if (!showLastDivider && position == parent.getAdapter().getItemCount() - 1) {
            return true;
        }
        return visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hidden(parent.getChildAdapterPosition(view), parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hidden(parent.getChildAdapterPosition(child), parent)) {
                // The rectangle starts at the child's bottom edge and fills the gap getItemOffsets
                // added below it.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
