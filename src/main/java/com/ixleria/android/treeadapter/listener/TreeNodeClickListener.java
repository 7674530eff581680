/*
 * Callbacks for taps and long presses on a leaf row, with its view, node and position.
 */
package com.ixleria.android.treeadapter.listener;

import android.view.View;

import com.ixleria.android.treeadapter.TreeNode;

/** Taps on a tree's leaf rows. */
public interface TreeNodeClickListener {
    void onLeafNodeClick(View view, TreeNode treeNode, int position);

    void onLeafNodeLongClick(View view, TreeNode treeNode, int position);
}
