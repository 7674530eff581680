package com.ixleria.android.course.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeViewHolder;

import java.util.List;

/**
 * A course's node tree as a list: the rows shown, the selected node, and the screen that hears
 * taps on leaves and on a row's buttons.
 */
public abstract class AbstractTreeViewAdapter<T> extends RecyclerView.Adapter<TreeViewHolder> {

    /** What a node row tells its screen. */
    public interface CourseNodeCallback<T> {
        void onLeafNodeClick(View view, TreeNode treeNode, int currentNodeId);

        void onLeafNodeLongClick(View view, TreeNode treeNode, int currentNodeId);

        void onBtnDownLoadClick(T node);

        void onBtnOptionClick(T node);

        void onBtnDongTaiClick(T node);

        void onDeleteClick(T node);
    }

    protected CourseNodeCallback<T> callback;
    protected long selectedNodeId;

    public void setCallback(CourseNodeCallback<T> callback) {
        this.callback = callback;
    }

    public void setSelectedNodeId(long selectedNodeId) {
        this.selectedNodeId = selectedNodeId;
    }

    public abstract void setNodeList(List<T> nodes);

    /** The row showing the node, opening its chapters; -1 if it is not in the tree. */
    public abstract int findPosition(long nodeId);

    public void refreshData() {
        notifyDataSetChanged();
    }
}
