package com.ixleria.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager that survives the list changing under a layout pass (the
 * "Inconsistency detected" error of RecyclerView): the pass is dropped instead of crashing.
 */
public class TryCatchLayoutManager extends LinearLayoutManager {
    public TryCatchLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
