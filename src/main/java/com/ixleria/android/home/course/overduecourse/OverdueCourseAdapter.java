/*
 * Binds each expired course to a row showing its name, its end time and either a circular progress
 * indicator or a start container, with no click handling. The list is kept by reference from the
 * activity, and entries that are not SharkModel get an empty row with the progress view showing.
 */
package com.ixleria.android.home.course.overduecourse;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

class OverdueCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<Object> items = new ArrayList<>();

    public OverdueCourseAdapter(OverdueCourseActivity context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder homeViewHolder;
        itemView = LayoutInflater.from(context).inflate(R.layout.overdue_course_list_item_layout, null);
        homeViewHolder = new OverdueViewHolder(itemView);
        return homeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        OverdueViewHolder viewHolder = (OverdueViewHolder) holder;
        String name = "";
        String endTime = "";
        // Defaults for non-SharkModel entries: empty texts, progress 0, and needProcess true,
        // which shows the progress container.
        int totalProcess = 0;
        boolean needProcess = true;
        if (item instanceof SharkModel) {
            SharkModel model = (SharkModel) item;
            name = model.getName();
            endTime = model.getEndDateString();
            totalProcess = model.getTotalProcess();
            needProcess = model.isNeedProcess();
        }
        // Exactly one of the two containers is visible per row, and both are set on each bind so a
        // reused row shows the right one.
        if (needProcess) {
            viewHolder.progressContainer.setVisibility(View.VISIBLE);
            viewHolder.startContainer.setVisibility(View.GONE);
        } else {
            viewHolder.progressContainer.setVisibility(View.GONE);
            viewHolder.startContainer.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(name);
        viewHolder.timeText.setText(String.format(context.getString(R.string.course_time), endTime));
        // Progress is set even when its container is hidden.
        viewHolder.progressBar.setProgress(totalProcess);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

}
