/*
 * setData turns a flat item list into Node trees by asking the TreeHelper for each item's parent.
 * refreshVisible then flattens the roots depth-first into visible, going into a node's children
 * only when it is expanded; visible backs getItemCount and binding. bindViewHolder does the shared
 * row work for a DownloadedCourseViewHolder, and its clicks feed back into the same steps. A
 * parent tap toggles expansion and runs refreshVisible again, and a checkbox tap cascades
 * selection through the TreeHelper.
 */
package com.ixleria.android.downloaded.adapter.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.model.SelectModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.Node;
import com.ixleria.android.treeadapter.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded-course tree: builds nodes from the items and the {@link TreeHelper}'s parent
 * links, shows the open rows indented with their downloaded count, opens and closes parents, hands
 * leaf taps to the listener, and in edit mode selects a row with everything below it.
 */
public abstract class DownloadedCourseBaseAdapter extends RecyclerView.Adapter<TreeViewHolder> {

    /** Tree links of the items. */
    public interface TreeHelper {
        Object getParentOf(Object data);

        void selectWithJuniors(Object data, boolean isSelected);
    }

    /** Leaf taps. */
    public interface OnTreeNodeClickListener {
        void onLeafNodeClick(View view, Node node, int pos);

        void onLeafNodeLongClick(View view, Node node, int pos);
    }

    protected final Context mContext;
    private List mData;
    /**
     * Top-level nodes in the order their items appeared in the data list.
     */
    private final List<Node> roots = new ArrayList<>();
    /**
     * The flattened rows actually shown. Position n in the RecyclerView is visible.get(n).
     */
    private final List<Node> visible = new ArrayList<>();
    private boolean editMode;
    private TreeHelper treeHelper;
    private OnTreeNodeClickListener listener;

    public DownloadedCourseBaseAdapter(Context mContext, List mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public abstract int getItemDownloadedCount(Object data);

    public abstract SelectModel getItemSelectModel(Object data);

    public abstract void onBindViewHolder(Node node, TreeViewHolder holder, int position);

    public void setTreeHelper(TreeHelper treeHelper) {
        this.treeHelper = treeHelper;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * A full refresh is needed because every bound row shows or hides its checkbox from this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setData(List data) {
        mData = data;
        roots.clear();
        List<Node> nodes = new ArrayList<>();
        // New Node objects are made on every call, so expand state from a previous setData is not
        // carried over.
        for (Object item : data) {
            nodes.add(new Node(item));
        }
        for (Node node : nodes) {
            // Without a helper, the parent is null and every item becomes a root.
            Object parent = treeHelper == null ? null : treeHelper.getParentOf(node.getData());
            Node parentNode = null;
            for (Node candidate : nodes) {
                // Parents are matched by reference (==), not equals, and the loop does not stop
                // early, so the last matching node wins. A parent not in the list leaves the item
                // as a root. Example: with items A, B (parent A) and C (parent B), A becomes the
                // root, B its child and C B's child. This takes n×n comparisons for n items.
                if (candidate.getData() == parent) {
                    parentNode = candidate;
                }
            }
            if (parentNode == null) {
                roots.add(node);
            } else {
                parentNode.addChild(node);
            }
        }
        refreshVisible();
    }

    private void refreshVisible() {
        visible.clear();
        for (Node root : roots) {
            addVisible(root);
        }
        notifyDataSetChanged();
    }

    /**
     * Pre-order walk: a collapsed node is listed but hides its whole subtree. Example: A expanded,
     * with child B collapsed and B's child C, gives visible = [A, B].
     */
    private void addVisible(Node node) {
        visible.add(node);
        if (node.isExpand()) {
            for (Node child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }

    @Override
    public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadedCourseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_downloaded_course, parent, false));
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder, int position) {
        onBindViewHolder(visible.get(position), holder, position);
    }

    public void bindViewHolder(final Node node, DownloadedCourseViewHolder holder, final int position) {
        final Object data = node.getData();
        // Indents by 24dp per level, converted to pixels. For example, level 2 at density 2.0
        // gives 2×24×2 = 96px. The top, right and bottom padding are forced to 0.
        holder.itemView.setPadding((int) (node.getLevel() * 24 * mContext.getResources().getDisplayMetrics().density), 0, 0, 0);
        // A GeneralCourse shows its name; any other item shows String.valueOf, i.e. its toString,
        // or "null".
        holder.titleView.setText(String.valueOf(data instanceof com.ixleria.android.model.entry.GeneralCourse
                ? ((com.ixleria.android.model.entry.GeneralCourse) data).getName() : data));
        holder.countView.setText(mContext.getString(R.string.downloaded_count, getItemDownloadedCount(data)));
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Removes any checked-change listener left on a recycled holder before setChecked, so
        // restoring the state triggers no stale callback.
        holder.checkBox.setOnCheckedChangeListener(null);
        // getItemSelectModel must not return null here or in the click handler below.
        holder.checkBox.setChecked(getItemSelectModel(data).isSelect);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the model, not the checkbox, so a tap always inverts
                // what the item records.
                boolean selected = !getItemSelectModel(data).isSelect;
                if (treeHelper != null) {
                    treeHelper.selectWithJuniors(data, selected);
                }
                // A full refresh redraws the descendant rows changed by the cascade, not just this
                // one.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.isLeaf()) {
                    // A parent tap only opens or closes it and rebuilds visible; it never reaches
                    // the listener.
                    node.setExpand(!node.isExpand());
                    refreshVisible();
                } else if (listener != null) {
                    // position is the value captured at the last bind. Every expand or collapse
                    // refreshes all rows, so the value is re-bound.
                    listener.onLeafNodeClick(v, node, position);
                }
            }
        });
    }
}
