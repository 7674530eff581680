/*
 * Watches a RecyclerView's touches through a GestureDetector and turns single taps and long
 * presses into onItemClick and onItemLongClick with the touched row's adapter position. It only
 * observes: interception is always declined, so rows and their children still get every event.
 */
package com.ixleria.android.im.uikit.common.ui.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a list's rows into item clicks with the row's position.
 */
public abstract class SimpleClickListener<T extends RecyclerView.Adapter> implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        // Made on the first intercepted event, since it needs the RecyclerView's context; its
        // callbacks keep that first RecyclerView.
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                @SuppressWarnings("unchecked")
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    // Taps between rows, or on a row with no adapter position such as one being
                    // removed, are ignored.
                    if (child != null && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                        onItemClick((T) rv.getAdapter(), child, rv.getChildAdapterPosition(child));
                        return true;
                    }
                    return false;
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onLongPress(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child != null && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                        onItemLongClick((T) rv.getAdapter(), child, rv.getChildAdapterPosition(child));
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        // Returning false leaves the gesture to the children, which is also why onTouchEvent below
        // is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
