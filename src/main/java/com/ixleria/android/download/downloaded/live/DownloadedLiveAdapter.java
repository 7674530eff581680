package com.ixleria.android.download.downloaded.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.DownloadTask2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.LiveUtils;

import java.util.List;
import java.util.Set;

/**
 *
 * 已下载直播列表适配器：选择删除时也使用这个适配器
 */
public class DownloadedLiveAdapter extends RecyclerView.Adapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Held by reference, not copied, so the owner's additions and removals decide what each
     * position shows; a null list makes getItemCount report zero.
     */
    List<LiveCalendarResponse.ObjBean> items;

    private Context context;

    private LiveItemListener itemListener;
    /**
     * Read only while binding, so a change through setSelectionMode shows on screen only after the
     * owner notifies the adapter.
     */
    private boolean selectionMode = false;

    /**
     * Only read here; the owner adds and removes keys. It must be non-null whenever selectionMode
     * is true, because bindItem calls contains on it then.
     */
    private Set<String> selectedKeys = null;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateItemHolder, so this cast holds for any holder this
        // adapter is given.
        bindItem(((LiveItemViewHolder)holder), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    public DownloadedLiveAdapter(Context context, List<LiveCalendarResponse.ObjBean> items, Set<String> selectedKeys) {
        this.items = items;
        this.context = context;
        this.selectedKeys = selectedKeys;
    }

    @NonNull
    public LiveItemViewHolder inflateItemHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one row type, and the row is inflated with no
        // parent.
        return new LiveItemViewHolder(LayoutInflater.from(context).inflate(R.layout.downloaded_live_item_layout, null, false));
    }

    /**
     * Runs again each time a recycled row is reused, so every branch sets all three text colours
     * and the checkbox state explicitly; a branch that skipped one would keep the colour of the
     * item shown there before.
     */
    public void bindItem(@NonNull final LiveItemViewHolder holder, final int position) {
        final LiveCalendarResponse.ObjBean item =  items.get(position);

        // 获取状态
        int state = LiveUtils.getLiveStatus("" + item.getStartTime(), "" + item.getEndTime(), item.isSupportReplay());

            // Any status code other than 1, 2 or 3 falls to the last branch, which also greys the
            // time, name and teacher text.
            if (state == 1){  //未开始
                holder.statusText.setText(context.getString(R.string.live_status_not_start));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_not_start);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));

            } else if(state == 2){   //直播中
                holder.statusText.setText(context.getString(R.string.live_status_now));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_now);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.orange1));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));

            }  else if(state == 3){   //可回放
                holder.statusText.setText(context.getString(R.string.live_status_replay));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_replay);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.green3));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.black0));

            } else { //已结束
                holder.statusText.setText(context.getString(R.string.live_status_end));
                holder.statusText.setBackgroundResource(R.drawable.bg_live_end);
                holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
                holder.teacherText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
            }


        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);

            // The key must match the owner's form exactly, for example id 7 and group 90 give
            // "7_90"; any other format would leave every box unchecked.
            if (selectedKeys.contains( "" + item.getId() + "_" + item.getLiveGroupId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind, so the callback always reports the
        // item now shown; by the time onClick runs the click has already toggled the box, so
        // isChecked gives the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO instrumentation before the adapter's own
                // handling.
                VdsAgent.onClick(this, v);
                if (itemListener != null) {
                    itemListener.onItemCheckChanged(holder.checkBox.isChecked(), item);
                }
            }
        });

        holder.timeText.setText(DateUtils.formatRange(item.getStartTime(), item.getEndTime()));
        holder.nameText.setText(item.getName());
        // The teacher names fill the placeholder in the live_course_teacher string.
        holder.teacherText.setText(context.getString(R.string.live_course_teacher, item.getLiveTeacherNames()));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemListener != null) {
                    // The row is clickable in both modes; the listener decides what a tap means
                    // while selecting.
                    itemListener.onItemClick(item, toDownloadTask(item));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Every divider stays visible, whatever the position.
        return false;
    }

    public interface LiveItemListener {
        void onItemClick(LiveCalendarResponse.ObjBean topic, DownloadTask2 task);
        void onItemCheckChanged(boolean isChecked, LiveCalendarResponse.ObjBean item);
    }

    public void setItemListener(LiveItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Only the flag changes; callers must notify the adapter so visible rows show or hide their
     * checkboxes.
     */
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }



    public static class LiveItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView statusText;
        TextView teacherText;
        TextView timeText;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_live_name);
            statusText= (TextView) itemView.findViewById(R.id.tv_live_status);
            teacherText = (TextView) itemView.findViewById(R.id.tv_live_teacher);
            timeText = (TextView) itemView.findViewById(R.id.tv_live_time);
            // The checkbox id comes from a different R class than the other views, and bindItem
            // needs the view it finds to be non-null.
            checkBox = (CheckBox) itemView.findViewById(com.dramevel.koo_main.R.id.checkbox);
        }
    }

    /**
     * The consumer type is turned into text, and the fixed value 1016 is passed as the seventh
     * argument for every lesson; the activity uses the result both to query stored tasks and to
     * delete them.
     */
    public DownloadTask2 toDownloadTask(LiveCalendarResponse.ObjBean item){
        return new DownloadTask2(item.getId(),
                item.getConsumerType()+"", item.getLiveGroupId(), item.getUserProductId(),
                item.getSeasonId(), item.getProductLine(),
                1016, item.getName());
    }
}
