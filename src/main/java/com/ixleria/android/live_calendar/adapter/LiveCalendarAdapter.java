/*
 * Lists one day's live lessons in a RecyclerView, showing one placeholder row when the list is
 * null or empty. Each bind styles the row by lesson status and builds a DownloadTask2 key from the
 * lesson. It asks the shared DownloadManager2 for that task's status to choose a download icon,
 * then registers a DownloadListener that keeps the icon current. Tapping the row passes the lesson
 * and a new task to OnItemActionListener. Tapping the icon pauses, ignores or starts the download
 * after network, storage and mobile-data checks; starting also adds to DownLoadQueue and rebinds
 * every row.
 */
package com.ixleria.android.live_calendar.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadListener;
import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.view.EmptyView;

import java.util.List;

/**
 * The raw adapter type forces a cast in onBindViewHolder. The cast holds because
 * createItemViewHolder only ever builds CalendarViewHolder.
 */
public class LiveCalendarAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * May be null. Null and empty are treated alike: getItemCount returns 1 and that single row
     * uses the placeholder layout.
     */
    private List<LiveCalendarResponse.ObjBean> items;
    /**
     * Optional. When null, row taps do nothing, but icon taps still start or pause downloads.
     */
    private OnItemActionListener itemListener;


    /**
     * Taken once from DownloadManager2.getInstance. Every status lookup, pause, start and listener
     * registration in this adapter goes through it.
     */
    private DownloadManager2 downloadManager;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CalendarViewHolder) holder, position);
    }

    public LiveCalendarAdapter(Context context,List<LiveCalendarResponse.ObjBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items=items;
        downloadManager = DownloadManager2.getInstance(this.context);

    }

    public CalendarViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CalendarViewHolder holder;
        // Type 1 inflates the lesson row. Any other type inflates the placeholder. The holder only
        // looks up the views of its own layout, so the lesson fields of a placeholder holder stay
        // null.
        if (viewType == 1) {
            holder = new CalendarViewHolder(inflater.inflate(R.layout.item_live_calendar_list, parent, false), viewType);
        } else {
            holder = new CalendarViewHolder(inflater.inflate(R.layout.live_calendar_empty, parent, false), viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // The type depends only on whether the list is empty, never on position. So all rows share
        // one type, and with an empty list the single row at position 0 gets type 2.
        if (items == null || items.size() == 0) {
            itemViewType = 2;
        } else {
            itemViewType = 1;
        }
        return itemViewType;
    }

    public void bindItem(final CalendarViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The placeholder row needs no data binding.
        if (itemViewType == 2) {
        } else {
            LiveCalendarResponse.ObjBean model = items.get(position);
            int status = model.getStatus();
            // Only the first row shows the relative-day label derived from its start time. Other
            // rows hide it explicitly, so a recycled first-row view does not keep the label.
            if (position==0){
                holder.dayDescView.setText(DateUtils.formatRelativeDay(model.getStartTime()));
                holder.dayDescView.setVisibility(View.VISIBLE);
            }else{
                holder.dayDescView.setVisibility(View.GONE);
            }
            // Status 1 uses the not-started style and 2 the live-now style. Status 3 uses the
            // replay style when replay is supported and the ended style otherwise. Any other
            // status also gets the ended style. Every branch sets the status text, its background,
            // the row background and all three text colours, so recycled rows keep none of their
            // old styling.
            if (status == 1) {
                holder.statusText.setText(context.getString(R.string.live_status_not_start));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_not_start2);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
                holder.itemBackground.setBackgroundResource(R.drawable.item_zhiding_course_bg);
            } else if (status == 2) {
                    holder.itemBackground.setBackgroundResource(R.drawable.item_normal_course_bg);
                holder.statusText.setText(context.getString(R.string.live_status_now));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_now);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
            } else if (status == 3) {
                if (model.isSupportReplay()) {
                    holder.itemBackground.setBackgroundResource(R.drawable.item_normal_course_bg);
                    holder.statusText.setText(context.getString(R.string.live_status_replay));
                    holder.statusText.setBackgroundResource(R.drawable.bg_live_replay);
                    holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.green3));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                    holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));
                } else {
                    holder.statusText.setText(context.getString(R.string.live_status_end));
                    holder.itemBackground.setBackgroundResource(R.drawable.item_zhiding_course_bg);
                    holder.statusText.setBackgroundResource(R.drawable.bg_live_end);
                    holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                    holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                }
            } else {
                holder.statusText.setText(context.getString(R.string.live_status_end));
                holder.itemBackground.setBackgroundResource(R.drawable.item_zhiding_course_bg);
                holder.statusText.setBackgroundResource(R.drawable.bg_live_end);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.gray4));

            }
            holder.timeText.setText(DateUtils.formatShortRange(model.getStartTime(), model.getEndTime()));
            holder.nameText.setText(model.getName());
            holder.teacherText.setText(context.getString(R.string.live_course_teacher, model.getLiveTeacherNames()));
            // The icon is hidden on every bind. The image chosen below only becomes visible once
            // one of the listener callbacks fires.
            holder.downloadStatus.setVisibility(View.GONE);
            final LiveCalendarResponse.ObjBean bean = model;
            final DownloadTask2 task = new DownloadTask2(bean.getId(), String.valueOf(bean.getConsumerType()),bean.getLiveGroupId(),
                    bean.getUserProductId(), bean.getSeasonId(), bean.getProductLine(), 1016, bean.getName());
            // Returns -1 when the manager holds no matching task.
            int taskStatus = getTaskStatus(task);
            // Status 1 shows the animated icon, 2 the pause icon and 3 the waiting icon. Status 4
            // and each listed code show the failure icon, and 5 shows the finished icon. Any other
            // value, including -1, shows the plain download icon. The cast on the next line
            // requires downloading_gif to be an AnimationDrawable.
            if (taskStatus == 1) {
                holder.downloadStatus.setImageResource(R.drawable.downloading_gif);
                ((AnimationDrawable) holder.downloadStatus.getDrawable()).start();
            } else if (taskStatus == 2) {
                holder.downloadStatus.setImageResource(R.drawable.icon_zanting);
            } else if (taskStatus == 3) {
                holder.downloadStatus.setImageResource(R.drawable.icon_download_wait);
            } else if (taskStatus==4||taskStatus==1008
                    ||taskStatus==2004||taskStatus==2005
                    ||taskStatus==1003||taskStatus==1009
                    ||taskStatus==1002||taskStatus==1006
                    ||taskStatus==1007){
                holder.downloadStatus.setImageResource(R.drawable.icon_xiazaishibai);
            } else if (taskStatus == 5) {
                holder.downloadStatus.setImageResource(R.drawable.icon_download_finish);
            } else {
                holder.downloadStatus.setImageResource(R.drawable.icon_xiazai);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A new task object is built on each tap rather than reusing the one from
                    // bind. Its fields are the same, so the manager still resolves it to the same
                    // download.
                    DownloadTask2 task = toDownloadTask(bean);
                    if (itemListener != null) {
                        itemListener.onItemClick(bean, task);
                    }
                }
            });
            holder.downloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DownloadTask2 task = toDownloadTask(bean);
                    int taskStatus = getTaskStatus(task);
                    // Running (1) or waiting (3) downloads are paused and taken out of
                    // DownLoadQueue. So a tap on an active download acts as a pause toggle.
                    if (taskStatus==1||taskStatus==3){
                        downloadManager.pauseTask(task);
                        DownLoadQueue.getInstance().remove(task);
                        return;
                    }
                    //下载状态成功就不触发了
                    if (taskStatus == 5) {
                        return;
                    }
                    // 检查网络及存储
                    if (!checkDownloadEnvironment()) {
                        return;
                    }
                    // If mobile download is allowed or the network is wifi, the download starts.
                    // Otherwise, if free flow is on, it shows a toast and starts. Otherwise only
                    // an informational dialog is shown and nothing starts.
                    if (UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
                        // 允许移动网络下载或当前为wifi
                        onDownloadAction(taskStatus, task, bean);
                    } else if (UserUtils.isFreeFlow()) {
                        IxleriaApp.toast("当前免流量，请放心下载");
                        onDownloadAction(taskStatus, task, bean);
                    } else {
                        //未开启wifi下载 弹框提示用户
                        new NormalDialog.Builder().setMode(2).setMessage(BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download)).setPositiveText(BaseApplication.getBaseApplication().getString(R.string.dialog_know)).build(context).show();
                    }
                }
            });
            // Callbacks update the holder captured at this bind, only while it is still bound to
            // this task, and make the status icon visible.
            holder.boundTask = task;
            // A listener is registered on every bind, including each rebind from
            // notifyDataSetChanged. Because task is a new object each time, the identity check
            // against holder.boundTask makes every earlier listener for this holder do nothing,
            // even when it is the same lesson.
            downloadManager.registerListener(task, new DownloadListener() {
                @Override
                public void onPrepare() {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.icon_download_wait);
                }

                /**
                 * 任务进行中
                 */
                @Override
                public void onDownloading() {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.downloading_gif);
                    ((AnimationDrawable) holder.downloadStatus.getDrawable()).start();
                }

                // Added notifications do not change the row.
                @Override
                public void onAdded(DownloadTask2 task) {
                }

                @Override
                public void onPause() {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.icon_zanting);
                }

                @Override
                public void onWait() {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.icon_download_wait);

                }

                @Override
                public void onError(int errorCode) {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    // Error code 1008 shows the pause icon. Every other code shows the failure
                    // icon.
                    if (errorCode==1008){
                        holder.downloadStatus.setImageResource(R.drawable.icon_zanting);
                    }else {
                        holder.downloadStatus.setImageResource(R.drawable.icon_xiazaishibai);
                    }

                }

                /**
                 * 完成显示
                 */
                @Override
                public void onComplete(DownloadTask2 task2) {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.icon_download_finish);
                }

                // Messages from the manager are ignored here.
                @Override
                public void onMessage(String message) {
                }

                /**
                 * 未下载显示
                 */
                @Override
                public void onIdle() {
                    if (holder.boundTask != task) return;
                    holder.downloadStatus.setVisibility(View.VISIBLE);
                    holder.downloadStatus.setImageResource(R.drawable.icon_xiazai);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count;
        // There is always at least one row: a null or empty list yields 1 for the placeholder.
        if (items != null && items.size() > 0) {
            count = items.size();
        } else {
            count = 1;
        }
        return count;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Lesson views are filled only for view type 1, and emptyView only for other types. boundTask
     * is written in bindItem and read by the listener callbacks.
     */
    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView dayDescView;
        TextView nameText;
        EmptyView emptyView;
        TextView teacherText;
        TextView timeText;
        TextView statusText;
        ImageView downloadStatus;
        RelativeLayout itemBackground;
        /**
         * Holds the task from the latest bind. Listener callbacks compare against it by identity
         * to tell whether they are still current.
         */
        DownloadTask2 boundTask;

        CalendarViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                dayDescView = (TextView) itemView.findViewById(R.id.dayDesc);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
                nameText = (TextView) itemView.findViewById(R.id.tv_live_name);
                statusText = (TextView) itemView.findViewById(R.id.tv_live_status);
                teacherText = (TextView) itemView.findViewById(R.id.tv_live_teacher);
                timeText = (TextView) itemView.findViewById(R.id.tv_live_time);
                itemBackground=(RelativeLayout)itemView.findViewById(R.id.item_bg_rl);
                downloadStatus = (ImageView) itemView.findViewById(R.id.iv_download_status);
            } else {
                emptyView = (EmptyView) itemView.findViewById(R.id.emptyView);
            }

        }
    }

    /**
     * onItemClick comes from row taps. onItemRemoved and onItemDownload come only from
     * onDownloadAction, and only when the manager did not know the task before the start.
     */
    public interface OnItemActionListener {
        void onItemClick(LiveCalendarResponse.ObjBean model, DownloadTask2 task);

        void onItemDownload(LiveCalendarResponse.ObjBean model, DownloadTask2 task);

        void onItemRemoved(int liveId);
    }

    /**
     * Uses the same fields and fixed argument as the task built during bind, so the manager
     * matches both to the same download.
     */
    private DownloadTask2 toDownloadTask( LiveCalendarResponse.ObjBean bean) {
        DownloadTask2 task = new DownloadTask2(bean.getId(), String.valueOf(bean.getConsumerType()),bean.getLiveGroupId(),
                bean.getUserProductId(), bean.getSeasonId(), bean.getProductLine(), 1016, bean.getName());
        return task;
    }

    private void onDownloadAction(int taskStatus, DownloadTask2 task, LiveCalendarResponse.ObjBean bean) {
        // The steps run in this order: start in the manager, record in DownLoadQueue, then rebind
        // every row, which refreshes all icons and registers fresh listeners.
        downloadManager.startTask(task);
        DownLoadQueue.getInstance().add(task);
        notifyDataSetChanged();
        //任务原先不存在时通知移除并下载
        if (taskStatus == -1 && itemListener != null) {
            itemListener.onItemRemoved(bean.getId());
            itemListener.onItemDownload(bean, task);
        }
    }
    /**
     * Returns the manager's matching task, or null if it holds none.
     */
    public DownloadTask2 findTask(DownloadTask2 task){
        return downloadManager.getTask(task);
    }
    /**
     * Maps a missing task to -1; otherwise returns the status stored on the manager's own task
     * object.
     */
    public int getTaskStatus(DownloadTask2 task) {
        DownloadTask2 findTask = downloadManager.getTask(task);
        if (findTask == null) {
            return -1;
        } else {
            return findTask.getStatus();
        }
    }
    /**
     * Checks network first, then free storage, then whether the user's download path is writable.
     * The first failing check shows its own toast and returns false. Only when all three pass does
     * it return true.
     */
    private boolean checkDownloadEnvironment() {
        String sdcardRoot;
        if (!NetworkUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!FileUtils.hasEnoughStorage()) {
            BaseApplication.toast(R.string.no_cache_space);
        } else {
            sdcardRoot = UserUtils.getDownloadPath();
            if (FileUtils.isDirectoryWritable(sdcardRoot)) {
                return true;
            } else {
                BaseApplication.toast(R.string.sdcard_invalid);
            }
        }
        return false;
    }
}
