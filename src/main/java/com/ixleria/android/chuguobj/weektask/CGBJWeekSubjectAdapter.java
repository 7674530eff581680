/*
 * Feeds an ExpandableListView with a week's tasks grouped by subject. Each CGBJModule is a group
 * row showing its subject name in the platform's simple expandable item. Its children are node
 * rows filled by CGBJWeekCourseAdapter.bind, so they match the flat list's rows. Row and delete
 * taps reach one OnItemClickListener as group and child positions, download taps as the node, and
 * setLastNodeId moves the highlight.
 */
package com.ixleria.android.chuguobj.weektask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * A week's task nodes grouped by subject: a group row per subject, its nodes as child rows
 * (shown as in {@link CGBJWeekCourseAdapter}).
 */
public class CGBJWeekSubjectAdapter extends BaseExpandableListAdapter {

    public interface OnItemClickListener {
        /**
         * Positions are those of the group in modules and of the child in that module's children.
         */
        void onItemClick(int groupPosition, int childPosition);

        void onDeleteClick(int groupPosition, int childPosition);

        void onDownloadClick(CGBJNode node);
    }

    private final Context context;
    private final List<CGBJModule> modules;
    private OnItemClickListener listener;
    /**
     * Starts at 0, as in the flat list, until setLastNodeId is called.
     */
    private long lastNodeId;

    public CGBJWeekSubjectAdapter(Context context, List<CGBJModule> modules) {
        this.context = context;
        this.modules = modules;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;
        // Redraws every row so the highlight follows the new node.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CGBJNode> children = modules.get(groupPosition).getChildren();
        // A module with null children shows as an empty group rather than failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public CGBJModule getGroup(int groupPosition) {
        return modules.get(groupPosition);
    }

    @Override
    public CGBJNode getChild(int groupPosition, int childPosition) {
        // Reads children without a null check; getChildrenCount reports 0 for a null list, so no
        // child position exists there.
        return modules.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: after the data
        // changes, the same id can name a different row.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused with its text reset; only a fresh one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getSubjectName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cgbj_week_node, parent, false);
        }
        final CGBJNode node = getChild(groupPosition, childPosition);
        // A recycled row gets new listeners on every bind, so the closures always hold this row's
        // current positions and node.
        CGBJWeekCourseAdapter.bind(convertView, node, lastNodeId);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(groupPosition, childPosition);
            }
        });
        convertView.findViewById(R.id.tv_cgbj_node_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDownloadClick(node);
            }
        });
        convertView.findViewById(R.id.tv_cgbj_node_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
