package com.ixleria.android.treeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder of a tree list.
 */
public class TreeViewHolder extends RecyclerView.ViewHolder {

    public TreeViewHolder(View itemView) {
        super(itemView);
    }
}
