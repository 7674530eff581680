/*
 * Holds the K12 entry row of the course list. It keeps the container that the adapter shows or
 * hides, and it handles touches like course rows do: taps are throttled to one per second, long
 * presses are consumed, and both report getAdapterPosition() minus 2 to the ItemClickListener.
 */
package com.ixleria.android.home.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.oldclass.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * K12 课程 ItemLayout 的holder
 */
public class K12ViewHolder extends RecyclerView.ViewHolder {

    ItemClickListener itemClickListener;
    public RelativeLayout k12Container;

    public K12ViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);

        this.itemClickListener = itemClickListener;
        // Looked up once here; CourseListAdapter sets its visibility from isHasK12Product on every
        // bind.
        k12Container = (RelativeLayout) itemView.findViewById(R.id.rv_k12_layout_container);

        // 1秒内只响应一次点击
        RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribe(new Consumer<Object>() {
            // This uses the same one-per-second throttle and minus-2 offset as CourseViewHolder,
            // so K12 and course rows report positions in one scheme and the click handler does not
            // fire when a long press is released.
            @Override
            public void accept(Object o) throws Exception {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getAdapterPosition() - 2);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, getAdapterPosition() - 2);
                }
                // Consuming the long press keeps the click handler from firing on release.
                return true;
            }
        });
    }

}
