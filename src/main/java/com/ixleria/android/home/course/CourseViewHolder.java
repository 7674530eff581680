/*
 * Holds the views of one course row and turns touches on it into listener calls that carry a list
 * position. Taps on the whole row go through an RxView click stream that keeps the first tap in
 * each second and calls onItemClick. Long presses call onItemLongClick, and taps on the more-menu
 * image call MoreMenuListener. All three report getAdapterPosition() minus 2. The public view
 * fields are looked up once in the constructor, and the adapter then sets them on every bind.
 */
package com.ixleria.android.home.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.CircleProgressBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 课程列表子条目ViewHolder
 */
public class CourseViewHolder extends RecyclerView.ViewHolder {
    public TextView courseNameView;     //课程名

    public TextView timeView;           // 到期时间

    public TextView statusView;
    public LinearLayout livePromptLayout;
    public TextView liveTimeView;

    public ImageView iconView;

    public RelativeLayout courseItemLayout;

    public ImageView moreMenuView;      // 更多
    public ImageView moreMenuImage;
    public TextView deadlineTipsView;

    public CircleProgressBar studyProgressBar;
    public RelativeLayout studyProgressContainer;
    public ImageView goToStudyView;

    /**
     * Both are set once from the constructor arguments, and the handlers use those captured
     * values, so a listener set on the adapter later does not reach holders that already exist.
     */
    ItemClickListener itemClickListener;
    MoreMenuListener moreMenuListener;

    public CourseViewHolder(View itemView, ItemClickListener itemClickListener,
                            MoreMenuListener moreMenuListener) {
        super(itemView);

        this.itemClickListener = itemClickListener;
        this.moreMenuListener = moreMenuListener;
        courseItemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_course_item);
        // 1秒内只响应一次点击
        RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribe(new Consumer<Object>() {
            // throttleFirst passes the first click and drops any other click within the next
            // second, so a quick double tap calls onItemClick once. The offset of 2 matches
            // removeItem in BaseCourseAdapter, which notifies position + 2.
            @Override
            public void accept(Object o) throws Exception {
                if (itemClickListener != null) {
                    // getAdapterPosition returns -1 while the holder has no adapter position, and
                    // that arrives here as -3.
                    itemClickListener.onItemClick(itemView, getAdapterPosition() - 2);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, getAdapterPosition() - 2);
                }
                // Returning true consumes the long press, so the throttled click handler
                // does not fire when the finger lifts.
                return true;
            }
        });
        courseNameView = (TextView) itemView.findViewById(R.id.txt_course_name);    // 课程名称
        timeView = (TextView) itemView.findViewById(R.id.txt_time);                 // 结束时间

        statusView = (TextView) itemView.findViewById(R.id.txt_status);
        livePromptLayout = (LinearLayout) itemView.findViewById(R.id.layout_live_prompt);
        liveTimeView = (TextView) itemView.findViewById(R.id.txt_live_time);
        iconView = (ImageView) itemView.findViewById(R.id.img_icon);


        moreMenuView = (ImageView) itemView.findViewById(R.id.iv_item_more_menu);
        moreMenuImage = (ImageView) itemView.findViewById(R.id.iv_item_more_menu_img);

        deadlineTipsView = (TextView) itemView.findViewById(R.id.tv_deadline_tips);

        studyProgressBar = (CircleProgressBar) itemView.findViewById(R.id.cpb_main_item_study_progress);
        studyProgressContainer = (RelativeLayout) itemView.findViewById(R.id.rl_study_progress_container);
        goToStudyView = (ImageView) itemView.findViewById(R.id.iv_go_to_study);

        // The more-menu view is looked up by id and may be absent from the inflated layout; in
        // that case no menu click is wired.
        if (moreMenuView != null) {
            moreMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The analytics agent is told of the click before the listener runs.
                    VdsAgent.onClick(this, v);
                    if (moreMenuListener != null) {
                        moreMenuListener.onMoreMenuClick(v, getAdapterPosition() - 2);
                    }
                }
            });
        }


    }


    /**
     * Supplied through BaseCourseAdapter.setMoreMenuListener; the position uses the same minus-2
     * offset as item clicks.
     */
    public interface MoreMenuListener {
        void onMoreMenuClick(View view, int position);
    }
}
