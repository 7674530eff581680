/*
 * Binds a flat list of week-task nodes to RecyclerView rows and routes their taps to one
 * OnCourseItemListener. Row content comes from the static bind, which CGBJWeekSubjectAdapter
 * reuses for its child rows so both lists look alike. The caller supplies nodes whose
 * downLoadState is already set, and calls setLastNodeId to move the highlight. The list is held by
 * reference, so changes to it show once the adapter is notified.
 */
package com.ixleria.android.chuguobj.weektask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * A week's task nodes as one list: each row shows the node's name (the last studied one
 * highlighted), and for videos and lives its download state, which starts or pauses the download
 * when tapped, and a delete once a download exists.
 */
public class CGBJWeekCourseAdapter extends RecyclerView.Adapter<CGBJWeekCourseAdapter.Holder> {

    /**
     * Row and delete taps come back as adapter positions, download taps as the node itself.
     */
    public interface OnCourseItemListener {
        void onCourseItemClick(int position);

        void onDeleteClick(int position);

        void onDownloadClick(CGBJNode node);

        void onDownloadClick(CGBJNode node, boolean isPlay);
    }

    private final Context context;
    private final List<CGBJNode> nodes;
    private OnCourseItemListener listener;
    /**
     * Starts at 0, so before setLastNodeId is called only a node whose id is 0 is highlighted.
     */
    private long lastNodeId;

    public CGBJWeekCourseAdapter(Context context, List<CGBJNode> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    public void setOnItemClickListener(OnCourseItemListener listener) {
        this.listener = listener;
    }

    public void setLastNodeId(long lastNodeId) {
        this.lastNodeId = lastNodeId;
        // A full refresh, because the highlight can move from any row to any other.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cgbj_week_node, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final CGBJNode node = nodes.get(position);
        bind(holder.itemView, node, lastNodeId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped; position is the one captured
                // when the row was bound.
                if (listener != null) listener.onCourseItemClick(position);
            }
        });
        holder.itemView.findViewById(R.id.tv_cgbj_node_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDownloadClick(node);
            }
        });
        holder.itemView.findViewById(R.id.tv_cgbj_node_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    /** Fills a node row; shared with the by-subject list. */
    static void bind(View row, CGBJNode node, long lastNodeId) {
        TextView name = row.findViewById(R.id.tv_cgbj_node_name);
        name.setText(node.getName());
        // The node equal to lastNodeId gets the highlight colour, every other node the normal text
        // colour.
        name.setTextColor(node.getNodeId() == lastNodeId ? 0xFF2F6FD0 : 0xFF333333);
        // Only video and live nodes can be downloaded; for every other type both the download and
        // the delete views are gone.
        boolean downloadable = node.getType() == CourseNodeTypeEnum.VIDEO.value || node.getType() == CourseNodeTypeEnum.LIVE.value;
        TextView download = row.findViewById(R.id.tv_cgbj_node_download);
        download.setVisibility(downloadable ? View.VISIBLE : View.GONE);
        download.setText(stateText(node));
        // Delete shows only when a download record exists, which the presenters mark by any
        // downLoadState other than -1.
        row.findViewById(R.id.tv_cgbj_node_delete).setVisibility(downloadable && node.downLoadState != -1 ? View.VISIBLE : View.GONE);
    }

    /** Live states: 1 downloading, 2 paused, 3 waiting, 4 failed, 5 done; video states follow DownLoadTaskState. */
    private static String stateText(CGBJNode node) {
        // The same number reads differently for the two kinds: state 3 shows as waiting for a live
        // but as failed for a video, and state 4 as failed for a live but as the plain download
        // label for a video; -1 and any unknown state fall to the plain download label.
        boolean live = node.getType() == CourseNodeTypeEnum.LIVE.value;
        switch (node.downLoadState) {
            case 0: return "等待中";
            case 1: return "下载中";
            case 2: return "已暂停";
            case 3: return live ? "等待中" : "下载失败";
            case 4: return live ? "下载失败" : "下载";
            case 5: return "已下载";
            default: return "下载";
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
