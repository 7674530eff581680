/*
 * Shows a general course's node tree as a flat list of rows and keeps track of which nodes the
 * user has collapsed. The node list, the closed set and the rows derived from them are the shared
 * state: every change to the closed set or the node list ends in refreshData, which rebuilds the
 * rows from scratch in depth-first order and redraws. Tapping a chapter toggles it in place;
 * tapping a leaf or one of its buttons is passed to the base class callback, if one is set.
 */
package com.ixleria.android.course.generalcourse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.course.adapter.AbstractTreeViewAdapter;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A general course's nodes: chapters (JIEDIAN) open and close on a tap, a leaf tap goes to the
 * screen; leaves show their download state, an option group its options, a remark its button.
 */
public class GeneralCourseNodeAdapter extends AbstractTreeViewAdapter<GeneralNode> implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Used to inflate rows and to resolve colours.
     */
    private final Context context;
    private List<GeneralNode> nodes;
    /**
     * The rows currently shown, in display order; rebuilt by each refreshData, and bind positions
     * index into it.
     */
    private final List<GeneralNode> rows = new ArrayList<>();
    /**
     * Ids of collapsed nodes. A node whose id is absent counts as open, so a new tree starts fully
     * expanded, and the set survives setNodeList, so a reloaded tree keeps nodes with the same ids
     * collapsed.
     */
    private final Set<Long> closed = new HashSet<>();

    public GeneralCourseNodeAdapter(Context context, List<GeneralNode> nodes) {
        this.context = context;
        setNodeList(nodes);
    }

    @Override
    public void setNodeList(List<GeneralNode> nodes) {
        this.nodes = nodes;
        refreshData();
    }

    @Override
    public void refreshData() {
        // Cleared first because addRows only appends.
        rows.clear();
        addRows(nodes);
        notifyDataSetChanged();
    }

    /**
     * Pre-order walk: a node is added before its children, and the children of a closed node are
     * skipped along with their whole subtree. A null child list ends that branch.
     */
    private void addRows(List<GeneralNode> list) {
        if (list == null) {
            return;
        }
        for (GeneralNode node : list) {
            rows.add(node);
            if (!closed.contains(node.getNodeId())) {
                addRows(node.getChildren());
            }
        }
    }

    /**
     * Makes the node visible and returns its row. It opens every ancestor of each node carrying
     * this id (the whole tree is searched, so duplicates are all revealed), rebuilds the rows and
     * returns the first matching index, or -1 when no node has the id. It redraws the list even
     * when nothing is found.
     */
    @Override
    public int findPosition(long nodeId) {
        for (GeneralNode node : all(nodes, new ArrayList<GeneralNode>())) {
            if (node.getNodeId() == nodeId) {
                for (GeneralNode p = node.getParent(); p != null; p = p.getParent()) {
                    closed.remove(p.getNodeId());
                }
            }
        }
        refreshData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getNodeId() == nodeId) {
                return i;
            }
        }
        return -1;
    }

    /** The rows shown, as tree nodes that carry the node id, the whole subtree and whether they are open. */
    public List<TreeNode> getNodeTree() {
        List<TreeNode> shown = new ArrayList<>();
        addTreeRows(nodes, null, shown, true);
        return shown;
    }

    /**
     * Builds a TreeNode for every node and links it under its parent, so each returned node
     * carries its complete subtree, but adds it to shown only while all its ancestors are open.
     * For example, if chapter A is closed, A is shown and its child B is built and linked but not
     * shown.
     */
    private void addTreeRows(List<GeneralNode> list, TreeNode parent, List<TreeNode> shown, boolean visible) {
        if (list == null) {
            return;
        }
        for (GeneralNode node : list) {
            TreeNode treeNode = new TreeNode();
            treeNode.setData(node);
            treeNode.setId(node.getNodeId());
            treeNode.setExpand(!closed.contains(node.getNodeId()));
            if (parent != null) {
                parent.addChild(treeNode);
            }
            if (visible) {
                shown.add(treeNode);
            }
            // Visibility passes down as the AND of every ancestor's open flag, so one closed
            // ancestor hides all nodes below it.
            addTreeRows(node.getChildren(), treeNode, shown, visible && treeNode.isExpand());
        }
    }

    /** Opens the chapter shown at this row. */
    public void expand(TreeNode treeNode, int position) {
        closed.remove(treeNode.getId());
        refreshData();
    }

    /**
     * Flattens the tree in pre-order, ignoring the closed set, and returns the same list it was
     * given.
     */
    private static List<GeneralNode> all(List<GeneralNode> list, List<GeneralNode> into) {
        if (list != null) {
            for (GeneralNode node : list) {
                into.add(node);
                all(node.getChildren(), into);
            }
        }
        return into;
    }

    @Override
    public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_node, parent, false));
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder, int position) {
        // The node at this row; the listeners below capture it, which is why it and chapter are
        // final.
        final GeneralNode node = rows.get(position);
        final boolean chapter = node.getType() == CourseNodeTypeEnum.JIEDIAN.value;
        View row = holder.itemView;
        TextView name = (TextView) row.findViewById(R.id.txt_name);
        name.setText(node.getName());
        // Indents by 32 pixels per ancestor: a top-level node gets 0 and a node two levels down
        // gets 64.
        name.setPadding(depth(node) * 32, 0, 0, 0);
        // Only the selected leaf is highlighted; a chapter with the selected id stays black.
        name.setTextColor(ContextCompat.getColor(context, node.getNodeId() == selectedNodeId && !chapter ? R.color.green1 : R.color.black1));
        TextView download = (TextView) row.findViewById(R.id.btn_download);
        // The download button appears only on video and live leaves.
        download.setVisibility(!chapter && (node.getType() == CourseNodeTypeEnum.VIDEO.value || node.getType() == CourseNodeTypeEnum.LIVE.value) ? View.VISIBLE : View.GONE);
        download.setText(stateText(node.downLoadState));
        TextView option = (TextView) row.findViewById(R.id.btn_option);
        option.setVisibility(node.getOptionGroup() != null ? View.VISIBLE : View.GONE);
        TextView remark = (TextView) row.findViewById(R.id.btn_dongtai);
        remark.setVisibility(node.getRemark() != null && node.getRemark().length() > 0 ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are reused for other rows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapter) {
                    // remove returns true when the chapter was closed, which opens it; otherwise
                    // the id is added, which closes it.
                    if (!closed.remove(node.getNodeId())) {
                        closed.add(node.getNodeId());
                    }
                    refreshData();
                } else if (callback != null) {
                    TreeNode treeNode = new TreeNode();
                    treeNode.setData(node);
                    callback.onLeafNodeClick(v, treeNode, (int) node.getNodeId());
                }
            }
        });
        // A completed download's button asks for deletion; any other state asks for a download.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (node.downLoadState == DownLoadTaskState.COMPLETE.value) {
                    callback.onDeleteClick(node);
                } else {
                    callback.onBtnDownLoadClick(node);
                }
            }
        });
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBtnOptionClick(node);
                }
            }
        });
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBtnDongTaiClick(node);
                }
            }
        });
    }

    /**
     * Counts ancestors up the parent chain: 0 for a top-level node.
     */
    private static int depth(GeneralNode node) {
        int depth = 0;
        for (GeneralNode p = node.getParent(); p != null; p = p.getParent()) {
            depth++;
        }
        return depth;
    }

    /**
     * Maps a download state to its label resource; any state not listed, such as one never
     * started, gets the plain download label.
     */
    private int stateText(int state) {
        if (state == DownLoadTaskState.COMPLETE.value) {
            return R.string.download_state_complete;
        } else if (state == DownLoadTaskState.WAIT.value) {
            return R.string.download_state_wait;
        } else if (state == DownLoadTaskState.STARTED.value) {
            return R.string.download_state_started;
        } else if (state == DownLoadTaskState.PAUSED.value) {
            return R.string.download_state_paused;
        } else if (state == DownLoadTaskState.ERROR.value) {
            return R.string.download_state_error;
        }
        return R.string.download;
    }

    /** Every row keeps its divider. */
    @Override
    public boolean shouldHideDivider(int position, android.support.v7.widget.RecyclerView parent) {
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows, not the nodes hidden under closed chapters.
        return rows.size();
    }
}
