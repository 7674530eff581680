/*
 * Looks up the child views of one hidden-course row once, when the row is inflated, so binding can
 * set texts, colours and visibility without searching the view tree again.
 */
package com.ixleria.android.home.course.hidecourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

public class HideCourseViewHolder extends RecyclerView.ViewHolder {


    /**
     * deadlineText is shown only when the course carries an expiry reminder.
     */
    public TextView nameText, timeText, recoveryText,deadlineText;
    public ImageView icon, moreMenu;
    public RelativeLayout layout;

    public HideCourseViewHolder(View convertView) {
        super(convertView);
        layout = (RelativeLayout) convertView.findViewById(R.id.layout_course_item);
        nameText = (TextView) convertView.findViewById(R.id.txt_course_name);
        timeText = (TextView) convertView.findViewById(R.id.txt_time);
        recoveryText = (TextView) convertView.findViewById(R.id.tv_recovery_course);
        icon = (ImageView) convertView.findViewById(R.id.img_icon);
        moreMenu = (ImageView) convertView.findViewById(R.id.iv_item_more_menu);
        deadlineText = convertView.findViewById(R.id.tv_deadline_tips);
    }

}
