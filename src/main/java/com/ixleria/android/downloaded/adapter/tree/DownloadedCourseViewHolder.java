/*
 * Looks up the row's three views once when the holder is created, so binding sets them directly.
 * If an id were missing from the inflated layout, findViewById would return null and the later use
 * of that field would throw.
 */
package com.ixleria.android.downloaded.adapter.tree;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.TreeViewHolder;

/**
 * A row of the downloaded-course tree: selection box, title and downloaded count.
 */
public class DownloadedCourseViewHolder extends TreeViewHolder {

    public final CheckBox checkBox;
    public final TextView titleView;
    public final TextView countView;

    public DownloadedCourseViewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        titleView = (TextView) itemView.findViewById(R.id.title);
        countView = (TextView) itemView.findViewById(R.id.count);
    }
}
