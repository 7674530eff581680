/*
 * Binds course list rows to their holders for three kinds of item. K12Product rows only toggle
 * their container, while IxleriaModel and SharkModel rows fill a CourseViewHolder with a name, an
 * end date and views that depend on the kind. bindCourseStatus maps a status number onto the
 * status label, row background, name colour and progress text colour, and both course kinds use
 * it. Holders are recycled, so the two course branches set the shared views explicitly instead of
 * relying on what an earlier bind left behind.
 */
package com.ixleria.android.home.course;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.DateUtils;

import java.util.List;

/**
 * 好课列表适配器
 */

public class CourseListAdapter extends BaseCourseAdapter<Object> {


    public CourseListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    /**
     * The holder cast relies on getItemViewType: K12Product rows get a K12ViewHolder and every
     * other object gets a CourseViewHolder. An object that is neither IxleriaModel nor SharkModel
     * still binds, with an empty name and an empty end date formatted into course_time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String courseName = "", endDateString = "";
        Object object = items.get(position);
        if (object instanceof K12Product) {
            K12Product k12Product = (K12Product) object;
            K12ViewHolder k12ViewHolder = (K12ViewHolder) holder;
            // An entry without a K12 product stays in the list as a row, but its container is set
            // to GONE and so takes no layout space.
            if (k12Product.isHasK12Product()) {
                // 有K12产品时显示，否则隐藏
                k12ViewHolder.k12Container.setVisibility(View.VISIBLE);
            } else {
                k12ViewHolder.k12Container.setVisibility(View.GONE);
            }

        } else {
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

            if (object instanceof IxleriaModel) {
                IxleriaModel ixleriaModel = (IxleriaModel) object;
                courseName = ixleriaModel.getName();
                endDateString = ixleriaModel.getEndDateString();

                // The live prompt appears only when a nearest live session exists, and DateUtils
                // formats its start and end times into one date range.
                if (ixleriaModel.getNearestLive()!=null){
                    courseViewHolder.livePromptLayout.setVisibility(View.VISIBLE);
                    String timeString = DateUtils.formatChineseDateRange(ixleriaModel.getNearestLive().getStartTime(),
                            ixleriaModel.getNearestLive().getEndTime());
                    courseViewHolder.liveTimeView.setText(timeString);
                } else {
                    courseViewHolder.livePromptLayout.setVisibility(View.GONE);
                }

                // Holders are recycled across both model types. The menu, progress, go-to-study,
                // status and deadline views are therefore set explicitly for IxleriaModel rows, not
                // left over from an earlier SharkModel bind (and the reverse below).
                courseViewHolder.moreMenuImage.setVisibility(View.GONE);
                courseViewHolder.moreMenuView.setVisibility(View.GONE);
                courseViewHolder.studyProgressContainer.setVisibility(View.GONE);
                courseViewHolder.goToStudyView.setVisibility(View.VISIBLE);
                // Status 1 hides the status label and restores the normal background and name
                // colour, which undoes what a frozen SharkModel row may have left on this holder.
                this.bindCourseStatus(1, courseViewHolder);
                courseViewHolder.deadlineTipsView.setVisibility(View.GONE);
            } else if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                courseName = sharkModel.getName();
                endDateString = sharkModel.getEndDateString();

                int status = sharkModel.getCourseStatus();
                String expiredTip = sharkModel.getExpireRemind();
                int progress = sharkModel.getTotalProcess();

                courseViewHolder.moreMenuImage.setVisibility(View.VISIBLE);
                courseViewHolder.moreMenuView.setVisibility(View.VISIBLE);
                courseViewHolder.livePromptLayout.setVisibility(View.GONE);
                // The container is shown for every SharkModel row; isNeedProcess decides whether
                // the progress ring or the go-to-study image shows inside it.
                courseViewHolder.studyProgressContainer.setVisibility(View.VISIBLE);

                if (sharkModel.isNeedProcess()) {
                    courseViewHolder.studyProgressBar.setVisibility(View.VISIBLE);
                    courseViewHolder.goToStudyView.setVisibility(View.GONE);
                } else {
                    // INVISIBLE rather than GONE keeps the ring's layout space in the container
                    // while the go-to-study image is shown.
                    courseViewHolder.studyProgressBar.setVisibility(View.INVISIBLE);
                    courseViewHolder.goToStudyView.setVisibility(View.VISIBLE);
                }

                // bindCourseStatus changes nothing for a status outside 1 to 4, so the label,
                // background and colours from this holder's previous bind stay as they were.
                this.bindCourseStatus(status, courseViewHolder);
                // 置顶课程改变背景图
                if (sharkModel.isTop()) {
                    // This runs after bindCourseStatus, so the pinned background replaces the
                    // status background; an unpinned row keeps whatever background
                    // bindCourseStatus set.
                    courseViewHolder.courseItemLayout.setBackgroundResource(R.drawable.item_zhiding_course_bg);
                }
                // TextUtils.isEmpty treats null and "" alike, so only a non-empty expiry reminder
                // shows the deadline tip.
                if (!TextUtils.isEmpty(expiredTip)) {  // 即将过期
                    courseViewHolder.deadlineTipsView.setVisibility(View.VISIBLE);
                    courseViewHolder.deadlineTipsView.setText(expiredTip);
                } else {
                    courseViewHolder.deadlineTipsView.setVisibility(View.GONE);
                }

                // 学习进度
                courseViewHolder.studyProgressBar.setProgress(progress);
            }
            // Both course kinds reach this point. The end date is substituted into the course_time
            // format string, so an empty end date gives the format text with an empty value.
            courseViewHolder.courseNameView.setText(courseName);    //课程名称
            courseViewHolder.timeView.setText(String.format(context.getString(R.string
                            .course_time),
                    endDateString));       // 课程截止时间


        }
    }

    /**
     * 设置课程状态
     *
     * @param status 状态号
     */
    private void bindCourseStatus(int status, CourseViewHolder courseViewHolder) {
        // Statuses 1, 2 and 4 share the normal background, the black11 name colour and the teal
        // progress text, and differ only in the label: 1 hides it, while 2 and 4 show their own
        // strings.
        if (status == 1) {/*正常*/
            courseViewHolder.statusView.setVisibility(View.GONE);
            courseViewHolder.courseItemLayout.setBackgroundResource(R.drawable.item_normal_course_bg);
            courseViewHolder.courseNameView.setTextColor(ContextCompat.getColor(context, R.color.black11));

            //学习进度颜色
            courseViewHolder.studyProgressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.c_2ec4b6));
        } else if (status == 2) {/*修学*/
            courseViewHolder.statusView.setVisibility(View.VISIBLE);
            courseViewHolder.statusView.setText(context.getString(R.string.course_status_have_xiuxue));
            courseViewHolder.courseItemLayout.setBackgroundResource(R.drawable.item_normal_course_bg);
            courseViewHolder.courseNameView.setTextColor(ContextCompat.getColor(context, R.color.black11));

            //学习进度颜色
            courseViewHolder.studyProgressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.c_2ec4b6));
        } else if (status == 4) {/*过期*/
            courseViewHolder.statusView.setVisibility(View.VISIBLE);
            courseViewHolder.statusView.setText(context.getString(R.string.course_status_guoqi));
            courseViewHolder.courseItemLayout.setBackgroundResource(R.drawable.item_normal_course_bg);
            courseViewHolder.courseNameView.setTextColor(ContextCompat.getColor(context, R.color.black11));

            //学习进度颜色
            courseViewHolder.studyProgressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.c_2ec4b6));
        } else if (status == 3) {/*冻结*/
            // Status 3 is the only status that switches away from the normal background, and it
            // greys both the name colour and the progress text colour.
            courseViewHolder.courseItemLayout.setBackgroundResource(R.drawable.item_dongjie_course_bg);
            courseViewHolder.statusView.setVisibility(View.VISIBLE);
            courseViewHolder.statusView.setText(context.getString(R.string.course_status_have_dongjie));
            courseViewHolder.courseNameView.setTextColor(ContextCompat.getColor(context, R.color.c_838fa2));

            //学习进度颜色
            courseViewHolder.studyProgressBar.setCenterTextColor(ContextCompat.getColor(context, R.color.c_a4aab3));
        }
    }

}
