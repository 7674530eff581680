/*
 * Base list adapter that owns the item list and maps taps back to items. Subclasses build holders
 * and call setListener. At tap time the holder's itemPosition picks the item, so that position
 * must be set on bind. The list can be replaced or appended to, and both paths redraw every row.
 */
package com.ixleria.android.im.rvhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.im.rvhelper.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that reports taps and long presses on a row with its item.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }

    protected final Context mContext;
    /**
     * Owned by the adapter: refushData and addDataAll copy into it, so later changes to the
     * caller's list do not show up here.
     */
    protected final List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /** Replaces the rows. */
    public void refushData(List<T> data) {
        // Clears first, so passing null empties the list rather than keeping the old rows.
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends rows. */
    public void addDataAll(List<T> data) {
        // A null list is ignored, but the adapter is still told its data changed.
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    protected void setListener(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored at bind time, not getAdapterPosition, so header rows
                // added outside this adapter do not shift it.
                int position = holder.itemPosition;
                // Skips NO_POSITION (-1), the value of a holder that has never been bound.
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.itemPosition;
                // Returns false with no listener or no position, so the long press is not consumed
                // and the view's normal handling goes on.
                return mOnItemClickListener != null && position >= 0
                        && mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
