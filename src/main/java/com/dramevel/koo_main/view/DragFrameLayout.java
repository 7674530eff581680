/*
 * Lets a small window be dragged by changing its RelativeLayout margins, clamped to the size given
 * through updateCanDranPos. It intercepts every touch, so its children never receive touches. It
 * records the start position on down and moves the window only after the finger travels 10 px on
 * either axis. On up, it reports a drag end or a click to the listener. The layout params must be
 * RelativeLayout.LayoutParams, or the cast fails on the first touch.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Small window that can be dragged inside its RelativeLayout parent, kept within the area set by
 * updateCanDranPos; a touch that doesn't move is a click.
 */
public class DragFrameLayout extends FrameLayout {
    private static final int TOUCH_SLOP = 10;
    /**
     * Both are zero until updateCanDranPos runs. maxWidth - getWidth() is then negative, and the
     * clamp pins both margins at 0.
     */
    private int maxWidth, maxHeight;
    private float downX, downY;
    private int startLeft, startTop;
    private boolean moved;
    private DragFrameListener listener;

    public DragFrameLayout(Context context) {
        super(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateCanDranPos(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setDragFrameListener(DragFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point in screen coordinates, so they stay
                // correct while the view moves under the finger.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Under 10 px on both axes the touch still counts as a click. Once past that,
                // moved stays true for the rest of the gesture, even if the finger returns to
                // where it started.
                if (!moved && Math.abs(dx) < TOUCH_SLOP && Math.abs(dy) < TOUCH_SLOP) {
                    break;
                }
                moved = true;
                // Example: with maxWidth 1080, a view 300 px wide, a start margin of 700 and dx
                // +500, this gives min(780, 1200) = 780, so the window stops at the right edge.
                lp.leftMargin = Math.max(0, Math.min(maxWidth - getWidth(), startLeft + (int) dx));
                lp.topMargin = Math.max(0, Math.min(maxHeight - getHeight(), startTop + (int) dy));
                setLayoutParams(lp);
                if (listener != null) {
                    listener.dragMoving();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (moved) {
                        listener.dragMoveEnd();
                    } else {
                        listener.onClick();
                    }
                }
                break;
        }
        return true;
    }
}
