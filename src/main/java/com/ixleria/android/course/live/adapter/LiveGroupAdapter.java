/*
 * Keeps the groups flattened into rows, a list of LiveGroup, LiveBean and LiveItem entries in
 * display order. buildRows rebuilds it from groups and the expanded set after every change, and
 * notifyDataSetChanged follows. The kind of row drives the view type, the layout and the binding.
 * A live or replay row finds its group, and a replay row its live, by scanning upward in rows.
 * This works because buildRows places each group before its lives and each live before its replay
 * videos. The user product id, season, line and course type set on the adapter fill the download
 * task handed on with each tap.
 */
package com.ixleria.android.course.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live groups of a course as an expandable list: a group row, and under an expanded group one
 * row per live, followed by a row per replay video of the live. A tap on a group toggles it; a tap
 * on a live hands it to the listener; a tap on a replay video saves the live's replay request
 * parameters and hands the live's video list to the listener.
 */
public class LiveGroupAdapter extends RecyclerView.Adapter<LiveGroupAdapter.Holder> {

    public interface LiveItemListener {
        /**
         * Gets the tapped live with its group's id, order and product, the resolved user product
         * id, the group id as text, and a new download task.
         */
        void onLiveClick(LiveBean liveBean, int groupId, String orderNo, long productId, long userProductId, String liveGroupId, DownloadTask2 task);

        /**
         * Called just before onReplayItemClick, with the same arguments onLiveClick would get for
         * that live.
         */
        void onSaveReplayParams(LiveBean liveBean, int groupId, String orderNo, long productId, long userProductId, String liveGroupId, DownloadTask2 task);

        /**
         * position is the tapped video's index in list.
         */
        void onReplayItemClick(int position, List<LiveItem> list);

        void onCheckLiveRoom(int liveId);
    }

    private final Context context;
    /**
     * Held as given and may be null, which yields no rows.
     */
    private List<LiveGroup> groups;
    /**
     * Groups shown open. Membership uses LiveGroup's equals and hashCode, which decide whether a
     * group in a new list stays open when setLiveGroups keeps them.
     */
    private final Set<LiveGroup> expanded = new HashSet<>();
    /**
     * The flattened rows that RecyclerView positions index into; rebuilt by buildRows.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The fallback user product id for groups whose own is 0.
     */
    private long userProductId;
    private int seasonId;
    private int productLine;
    private int courseType;
    private long subjectId;
    private LiveItemListener listener;

    public LiveGroupAdapter(Context context, List<LiveGroup> groups) {
        this.context = context;
        this.groups = groups;
        // Rows are built here without notifying, since no observer is attached to a new adapter.
        buildRows();
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setLiveItemListener(LiveItemListener listener) {
        this.listener = listener;
    }

    /**
     * With keepExpanded false every group starts closed; with true the open set is kept, e.g.
     * across a refresh.
     */
    public void setLiveGroups(List<LiveGroup> groups, boolean keepExpanded) {
        this.groups = groups;
        if (!keepExpanded) {
            expanded.clear();
        }
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * index is into groups, not rows.
     */
    public void expandParent(int index) {
        expandParent(groups.get(index));
    }

    public void expandParent(LiveGroup group) {
        expanded.add(group);
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Returns whatever DownloadManager2's getTask gives for the task.
     */
    public DownloadTask2 findDownloadTask(DownloadTask2 task) {
        return DownloadManager2.getInstance(context).getTask(task);
    }

    /**
     * Taps do nothing afterwards, because every click handler returns when the listener is null.
     */
    public void release() {
        listener = null;
    }

    /**
     * A group's lives and replay rows are added only when the group is open and has a child list.
     * A live with no item list adds no replay rows. Example: group A open with lives L1 (videos
     * v1, v2) and L2, and group B closed, gives rows A, L1, v1, v2, L2, B.
     */
    private void buildRows() {
        rows.clear();
        if (groups == null) {
            return;
        }
        for (LiveGroup group : groups) {
            rows.add(group);
            if (expanded.contains(group) && group.getChildList() != null) {
                for (LiveBean live : group.getChildList()) {
                    rows.add(live);
                    if (live.getLiveItems() != null) {
                        rows.addAll(live.getLiveItems());
                    }
                }
            }
        }
    }

    /** The nearest row of the given kind at or above the position. */
    private <T> T rowAbove(int position, Class<T> kind) {
        // Scans from the position itself upward and returns null if no row of the kind lies at or
        // above it.
        for (int i = position; i >= 0; i--) {
            if (kind.isInstance(rows.get(i))) {
                return kind.cast(rows.get(i));
            }
        }
        return null;
    }

    private DownloadTask2 taskOf(LiveBean bean, LiveGroup group, long upId) {
        // The consumer type is passed as text. Season, line and course type come from the
        // adapter's setters, and the user product id from the caller.
        return new DownloadTask2(bean.getId(), String.valueOf(bean.getConsumerType()), group.getId(),
                upId, seasonId, productLine, courseType, bean.getName());
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is a group, 2 a live, 3 a replay video.
        return rows.get(position) instanceof LiveGroup ? 1 : rows.get(position) instanceof LiveBean ? 2 : 3;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Lives and replay videos share the live row layout.
        int layout = viewType == 1 ? R.layout.item_live_group : R.layout.item_live;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof LiveGroup) {
            final LiveGroup group = (LiveGroup) row;
            holder.name.setText(group.getName());
            holder.info.setText(group.getLiveGroupTeacherNames());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only when the group was open, so one tap closes an open
                    // group and the next tap opens it.
                    if (!expanded.remove(group)) {
                        expanded.add(group);
                    }
                    buildRows();
                    notifyDataSetChanged();
                }
            });
        } else if (row instanceof LiveBean) {
            final LiveBean bean = (LiveBean) row;
            // Resolved at bind time. Every change rebuilds the rows and refreshes them all, so the
            // group still matches the bound row.
            final LiveGroup group = rowAbove(position, LiveGroup.class);
            holder.name.setText(bean.getName());
            holder.info.setText(DateUtils.formatShortRange(bean.getStartTime(), bean.getEndTime()));
            int status = bean.getStatus();
            // Status 1 reads not started and 2 reads live now. Any other status reads replay when
            // the live supports it, else ended.
            holder.status.setText(status == 1 ? R.string.live_status_not_start : status == 2 ? R.string.live_status_now
                    : bean.isSupportReplay() ? R.string.live_status_replay : R.string.live_status_end);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // A group's own user product id wins, and 0 means unset, so the adapter's is
                    // used: group 0 and adapter 55 gives 55.
                    long upId = group.getUserProductId() == 0 ? userProductId : group.getUserProductId();
                    listener.onLiveClick(bean, group.getId(), group.getOrderNo(), group.getProductId(), upId, String.valueOf(group.getId()), taskOf(bean, group, upId));
                }
            });
        } else {
            final LiveItem item = (LiveItem) row;
            final LiveBean bean = rowAbove(position, LiveBean.class);
            final LiveGroup group = rowAbove(position, LiveGroup.class);
            holder.name.setText(item.getName());
            // Replay rows reuse the live layout, so its time and status texts are blanked.
            holder.info.setText("");
            holder.status.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    long upId = group.getUserProductId() == 0 ? userProductId : group.getUserProductId();
                    // Replay parameters are handed over first, so the listener already has them
                    // when the video list opens.
                    listener.onSaveReplayParams(bean, group.getId(), group.getOrderNo(), group.getProductId(), upId, String.valueOf(group.getId()), taskOf(bean, group, upId));
                    // indexOf finds the first equal entry in the live's video list.
                    listener.onReplayItemClick(bean.getLiveItems().indexOf(item), bean.getLiveItems());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_live_name);
            info = (TextView) itemView.findViewById(R.id.tv_live_time);
            status = (TextView) itemView.findViewById(R.id.tv_live_status);
        }
    }
}
