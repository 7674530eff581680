/*
 * Implements the view-holder pattern for adapter list items. get either inflates a new item view
 * tagged with its holder, or reuses the holder tagged on a recycled view. findView caches child
 * lookups per holder, so the chained setters avoid repeated findViewById calls.
 */
package com.dramevel.koo_core.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2{

    private SparseArray<View> views;
    private View convertView;//列表项视图
    private int position;

    /**
     *
     * @param context 上下文
     * @param parent parent
     * @param layoutId 布局文件ID
     * @param position 位置
     */
    public ViewHolder2(Context context, ViewGroup parent, int layoutId, int position)
    {
        this.position = position;
        views = new SparseArray<>();
        // attachToRoot false lets the parent supply layout params without adding the view; the
        // adapter returns it through getConvertView.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // setTag
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder2 get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        if (convertView == null)
        {
            return new ViewHolder2(context, parent, layoutId, position);
        }
        else
        {
            // Assumes every recycled view was created by this class. A different tag causes
            // ClassCastException, and a missing tag causes NullPointerException.
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getConvertView()
    {
        return convertView;
    }


    /**
     * 通过viewId获取控件
     */
    public <T extends View> T findView(int viewId)
    {
        View view = views.get(viewId);
        // A null result is also stored, so an id missing from the layout is looked up again on
        // every call and still returns null.
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // This cast is unchecked, so a wrong T only fails as a ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }


    /**
     * 设置TextView的文本
     */
    public ViewHolder2 setText2(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置imageview的图片
     */
    public ViewHolder2 setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder2 setVisibility2(int viewId, int visible) {
        View view = findView(viewId);
        view.setVisibility(visible);
        return this;
    }

}
