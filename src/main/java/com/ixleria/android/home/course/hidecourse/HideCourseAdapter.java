/*
 * Binds each entry of a course list to an inflated row showing the name, the end time, an optional
 * expiry reminder and a recover button, and forwards taps on that button to one
 * OnItemClickListener with the row's position. The list passed in is kept by reference, so calling
 * setItems with the same list only triggers a full rebind. Entries that are not SharkModel still
 * get a row, with empty texts.
 */
package com.ixleria.android.home.course.hidecourse;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

public class HideCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<Object> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public HideCourseAdapter(Context context, List<Object> items) {
        this.context = context;
        // Keeps the caller's list, not a copy; changes made by the owner show after a notify.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder homeViewHolder;
        itemView = LayoutInflater.from(context).inflate(R.layout.hide_course_list_item_layout_new, null);
        homeViewHolder = new HideCourseViewHolder(itemView);
        return homeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        HideCourseViewHolder viewHolder = (HideCourseViewHolder) holder;
        String name = "";
        String endTime = "";
        String expireRemind = "";
        // Defaults used for non-SharkModel entries: empty texts and status 1, which picks the
        // normal colour.
        int courseStatus = 1;
        if (item instanceof SharkModel) {
            SharkModel model = (SharkModel) item;
            name = model.getName();
            endTime = model.getEndDateString();
            courseStatus = model.getCourseStatus();
            expireRemind = model.getExpireRemind();
        }
        // Statuses 1, 2 and 4 use black11 and status 3 uses c_838fa2; any other value leaves the
        // colour the reused view last had.
        if (courseStatus == 1) {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black11));
        } else if (courseStatus == 2) {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black11));
        } else if(courseStatus == 4) {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black11));
        } else if (courseStatus == 3) {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.c_838fa2));
        }
        viewHolder.nameText.setText(name);
        // The end date is slotted into the course_time format string.
        viewHolder.timeText.setText(String.format(context.getString(R.string.course_time), endTime));
        // An empty or null reminder hides the deadline line, which also clears a reminder left
        // over from a reused row.
        if (!TextUtils.isEmpty(expireRemind)) {
            viewHolder.deadlineText.setVisibility(View.VISIBLE);
            viewHolder.deadlineText.setText(expireRemind);
        } else {
            viewHolder.deadlineText.setVisibility(View.GONE);
        }
        viewHolder.recoveryText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position is the one at bind time; a fresh listener is set on each bind, and
                // the item listener must be set before a tap arrives.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<Object> items) {
        this.items = items;
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
