/*
 * Single-layout adapter built on MultiItemTypeAdapter. It inflates one layout for every row, wires
 * the base class's tap and long-press listeners once per holder, and then on each bind records the
 * position and calls the subclass's convert. It can optionally fade each bound row in.
 */
package com.ixleria.android.im.rvhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.ixleria.android.im.rvhelper.base.ViewHolder;

/**
 * A one-layout list adapter: each row is the given layout, bound by {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int layoutId;
    private final boolean openItemAnim;

    public CommonAdapter(Context context, int layoutId, boolean openItemAnim) {
        super(context);
        this.layoutId = layoutId;
        this.openItemAnim = openItemAnim;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false, so the layout's own LayoutParams apply but
        // the row is not added twice.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are set once, when the holder is created, and read holder.itemPosition at tap
        // time, so a recycled holder reports its current row.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must run before any tap can reach the row, because the click listeners look up mDatas by
        // this position.
        holder.itemPosition = position;
        convert(holder, mDatas.get(position), position);
        // Runs on every bind, so a row scrolled back into view fades in again over 300 ms, from
        // alpha 0 to 1.
        if (openItemAnim) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            holder.itemView.startAnimation(animation);
        }
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
