package com.ixleria.android.course.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.course.action.NodeActionListener;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeViewHolder;
import com.ixleria.android.treeadapter.listener.TreeNodeClickListener;

import java.util.List;

/**
 * A course's node tree as a list: the rows shown, the selected node, and the screen that hears
 * taps on leaves and on a row's buttons.
 */
public abstract class AbstractTreeViewAdapter<T> extends RecyclerView.Adapter<TreeViewHolder> {

    /** What a node row tells its screen. */
    public interface CourseNodeCallback<T> extends TreeNodeClickListener {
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

    /** A screen that hears leaf taps and row buttons through two listeners instead of one callback. */
    public void setActionCallback(NodeActionListener.ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        setCallback(new SplitCallback());
    }

    public void setOnLeafNodeClickListener(TreeNodeClickListener leafListener) {
        this.leafListener = leafListener;
        setCallback(new SplitCallback());
    }

    private NodeActionListener.ActionCallback actionCallback;
    private TreeNodeClickListener leafListener;

    private class SplitCallback implements CourseNodeCallback<T> {
        @Override
        public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
            if (leafListener != null) {
                leafListener.onLeafNodeClick(view, treeNode, position);
            }
        }

        @Override
        public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {
            if (leafListener != null) {
                leafListener.onLeafNodeLongClick(view, treeNode, position);
            }
        }

        @Override
        public void onBtnDownLoadClick(T node) {
            if (actionCallback != null) {
                actionCallback.onBtnDownLoadClick(node);
            }
        }

        @Override
        public void onBtnOptionClick(T node) {
            if (actionCallback != null) {
                actionCallback.onBtnOptionClick(node);
            }
        }

        @Override
        public void onBtnDongTaiClick(T node) {
            if (actionCallback != null) {
                actionCallback.onBtnDongTaiClick(node);
            }
        }

        @Override
        public void onDeleteClick(T node) {
            if (actionCallback != null) {
                actionCallback.onDeleteClick(node);
            }
        }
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
