/*
 * Holds the child views of one expired-course row, looked up once at inflation, so binding only
 * sets text, progress and which of the two containers shows.
 */
package com.ixleria.android.home.course.overduecourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.CircleProgressBar;

class OverdueViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText, timeText;
    public CircleProgressBar progressBar;
    /**
     * The adapter shows exactly one of these two per row.
     */
    public RelativeLayout startContainer, progressContainer;

    public OverdueViewHolder(View convertView) {
        super(convertView);
        nameText = convertView.findViewById(R.id.txt_course_name);
        timeText = convertView.findViewById(R.id.txt_time);
        progressBar = convertView.findViewById(R.id.cpb_main_item_study_progress);
        startContainer = convertView.findViewById(R.id.rv_go_to_study_container);
        progressContainer = convertView.findViewById(R.id.rv_show_progress_container);

    }

}
