package com.ixleria.android.batchdownload.adapter.course;

import android.support.v7.widget.RecyclerView;

import com.ixleria.android.treeadapter.TreeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

/**
 * The rows of a batch-download screen's courses, with a divider under each.
 */
public abstract class CourseNodeAdapter<TCourse> extends RecyclerView.Adapter<TreeViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
