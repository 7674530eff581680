/*
 * Tree adapter for the downloaded courses screen. The base adapter binds each row, and this class
 * supplies a GeneralCourse's downloaded count and selection model by casting the row data, then
 * sets the icon on the left of the title.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixleria.android.downloaded.adapter.tree.DownloadedCourseBaseAdapter;
import com.ixleria.android.downloaded.adapter.tree.DownloadedCourseViewHolder;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.Node;
import com.ixleria.android.treeadapter.TreeViewHolder;

import java.util.List;

public class DownloadedZhiTongCheCourseAdapter extends DownloadedCourseBaseAdapter
{

    public DownloadedZhiTongCheCourseAdapter(Context mContext, List mData)
    {
        super(mContext, mData);
    }

    @Override
    public int getItemDownloadedCount(Object data)
    {
        // Row data must be GeneralCourse, and any other type fails this cast.
        return getDownLoadedCount((GeneralCourse) data);
    }

    @Override
    public SelectModel getItemSelectModel(Object data)
    {
        return getSelectModel((GeneralCourse) data);
    }

    public SelectModel getSelectModel(GeneralCourse oldClass) {
        return oldClass.selectModel;
    }

    public int getDownLoadedCount(GeneralCourse oldClass) {
        return oldClass.downLoadedCount;
    }

    @Override
    public void bindViewHolder(Node node, DownloadedCourseViewHolder holder, int position) {
        super.bindViewHolder(node, holder, position);
       if(node.isLeaf()){
           // Leaf rows get the course icon. setCompoundDrawables draws a drawable only within its
           // bounds, so the bounds are first set to the drawable's minimum size.
           Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_course);
           drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                   drawable.getMinimumHeight());
           holder.titleView.setCompoundDrawables(drawable, null, null, null);
       } else {
           // Rows are recycled, so branch rows clear the icon explicitly; otherwise a holder last
           // used for a leaf would keep it.
           holder.titleView.setCompoundDrawables(null, null, null, null);
       }
    }

    @Override
    public void onBindViewHolder(Node node, TreeViewHolder holder, int position) {
        // This cast holds only while the holders created for this adapter are
        // DownloadedCourseViewHolder instances.
        bindViewHolder(node, (DownloadedCourseViewHolder) holder, position);
    }
}
