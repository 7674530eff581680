/*
 * Keeps items in one list and answers count and lookup from it; subclasses still create and bind
 * the view holders.
 */
package com.ixleria.android.im.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of several view types.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * getData hands out this live list, so outside edits change getItemCount at once but do not
     * notify the view.
     */
    protected final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
