/*
 * Base RecyclerView adapter for the course list: it holds the row data and two listeners, and
 * builds a view holder for each row type. getItemViewType marks each K12Product row as type 0 and
 * every other item as type 1. onCreateViewHolder turns type 0 into a K12ViewHolder and any other
 * type into a CourseViewHolder, and subclasses supply onBindViewHolder. Holders get the listeners
 * when they are created, so both setters must run before the list first creates holders if every
 * row is to reach them.
 */
package com.ixleria.android.home.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器，该类负责创建条目的Holder
 */

public abstract class BaseCourseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * The constructor and setItems replace this with the caller's list reference, so later changes
     * to that list show up on the next bind.
     */
    protected List<T> items = new ArrayList<>();

    protected ItemClickListener itemClickListener;      // 课程列表的监听
    private CourseViewHolder.MoreMenuListener moreMenuListener;     //更多的监听

    /**
     * 设置Item的点击事件监听
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseCourseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 更多Item的点击事件监听
     */
    public void setMoreMenuListener(CourseViewHolder.MoreMenuListener listener) {
        this.moreMenuListener = listener;
    }

    /**
     * 重新设置新的items, 刷新整个列表
     */
    public void setItems(List<T> courseItems) {
        this.items = courseItems;
        notifyDataSetChanged();
    }


    /**
     * 删除第position个Item
     *
     * @param position 第position个索引
     */
    public void removeItem(int position) {
        items.remove(position);
        // The notified index is offset by 2 to match the holders, which report click positions as
        // adapter position minus 2; removing item 0 notifies position 2.
        notifyItemRemoved(position + 2);
    }


    // 创建Item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // K12 itemLayout
            View view = LayoutInflater.from(context).inflate(R.layout.course_list_k12_itemlayout, null);
            holder = new K12ViewHolder(view, itemClickListener);
        } else {
            // 课程Item
            View view = LayoutInflater.from(context).inflate(R.layout.course_list_item_layout, null);
            holder = new CourseViewHolder(view, itemClickListener, moreMenuListener);
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 0: K12条目, 1: 课程条目
    @Override
    public int getItemViewType(int position) {
        // A negative position skips the lookup and falls back to the course row type 1.
        if (position >= 0 && items.get(position) instanceof K12Product)
            return 0;

        return 1;
    }

}
