/*
 * Binds a list of LiveBean items into item_live rows showing the name, the time range and a status
 * text. A tap builds a DownloadTask2 for that live and passes the bean and the task to the
 * listener. setLives swaps the whole list, and release drops the listener so that later taps do
 * nothing. getLocalTask asks DownloadManager2 for its own record of a given task.
 */
package com.ixleria.android.zhitongche.weektask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lives of a direct-train week, one row each; a tap hands the live and its download task to
 * the listener.
 */
public class WeekLiveAdapter extends RecyclerView.Adapter<WeekLiveAdapter.Holder> {

    public interface OnLiveClickListener {
        void onLiveClick(LiveBean bean, DownloadTask2 task);
    }

    private final Context context;
    /**
     * Set as a whole by setLives, which may pass null; getItemCount treats null as empty.
     */
    private List<LiveBean> lives = new ArrayList<>();
    /**
     * This and fromType are read when a row is tapped, not when it is bound, so later setters also
     * apply to rows already on screen.
     */
    private long userProductId;
    private int fromType;
    private OnLiveClickListener listener;

    public WeekLiveAdapter(Context context) {
        this.context = context;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        this.listener = listener;
    }

    public void setLives(List<LiveBean> lives) {
        // Keeps the caller's list itself, so the caller's later edits show only after another
        // notify.
        this.lives = lives;
        notifyDataSetChanged();
    }

    public DownloadTask2 getLocalTask(DownloadTask2 task) {
        return DownloadManager2.getInstance(context).getTask(task);
    }

    public void release() {
        listener = null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_live, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LiveBean bean = lives.get(position);
        holder.name.setText(bean.getName());
        holder.time.setText(DateUtils.formatShortRange(bean.getStartTime(), bean.getEndTime()));
        int status = bean.getStatus();
        // Status 1 shows not started and 2 shows live now; any other value shows replay if the
        // live supports it, else ended.
        holder.status.setText(status == 1 ? R.string.live_status_not_start : status == 2 ? R.string.live_status_now
                : bean.isSupportReplay() ? R.string.live_status_replay : R.string.live_status_end);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A new task is made on each tap from the bean's id, its consumer type as
                    // text, its group id and the adapter's current fields.
                    listener.onLiveClick(bean, new DownloadTask2(bean.getId(), String.valueOf(bean.getConsumerType()),
                            bean.getGroupId(), userProductId, 0, 0, fromType, bean.getName()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives == null ? 0 : lives.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a row does no view searches.
            name = (TextView) itemView.findViewById(R.id.tv_live_name);
            time = (TextView) itemView.findViewById(R.id.tv_live_time);
            status = (TextView) itemView.findViewById(R.id.tv_live_status);
        }
    }
}
