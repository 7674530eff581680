/*
 * Shows team homework items in a RecyclerView, one row per bean, and hands row clicks to a single
 * listener. Callers fill the backing list through addAll, which also refreshes the view.
 * onBindViewHolder passes each bean and its position to the holder's setData. setData fills the
 * text fields, stores the position on the bean, tags the row with it, and picks the status label,
 * button text and colours from the needSubmit flag and the status code. The row's click handler
 * reads the tagged bean back and passes it to the listener, if one is set.
 */
package com.ixleria.android.im.expand.homework.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.expand.homework.model.ImHomeworkListModel;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImHomeworkAdapter extends RecyclerView.Adapter<ImHomeworkAdapter.HomeworkViewHolder> {

    /**
     * Backing data for every row. getItemCount and onBindViewHolder read it directly, so its order
     * is the display order.
     */
    private List<ImHomeworkListModel.ObjectBean.TeamHomeworksBean> list;
    /**
     * Used by setData to look up colours and drawables for each status.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Created once from the context and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;

    public ImHomeworkAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 添加到集合
     *
     * @param collection
     */
    public void addAll(Collection collection) {
        // The raw Collection is added unchecked. An element that is not a TeamHomeworksBean only
        // fails, with a ClassCastException, when its row is bound.
        list.addAll(collection);
        // Redraws every row, since the insert position is not tracked.
        notifyDataSetChanged();
    }

    /**
     * 清除集合
     */
    public void clearAll() {
        // Does not notify the RecyclerView, so the empty list only shows after a later notify,
        // such as the one addAll issues.
        list.clear();
    }

    public List<ImHomeworkListModel.ObjectBean.TeamHomeworksBean> getList() {
        // Returns the live list. Changes made through it bypass notification until the next
        // notifyDataSetChanged.
        return list;
    }

    @NonNull
    @Override
    public HomeworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's params are resolved.
        return new HomeworkViewHolder(mLayoutInflater.inflate(R.layout.im_item_homework_list_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkViewHolder holder, int position) {
        // The position goes along so setData can store it on the bean for the click path.
        holder.setData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HomeworkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvHomeworkName;
        private TextView mTvHomeworkTeacher;
        private TextView mTvHomeworkTime;
        private TextView mTvHomeworkContent;

        public TextView mTvHomeworkStatus;
        public TextView mBtnHomework;

        private LinearLayout mLlHomework;

        public HomeworkViewHolder(View itemView) {
            super(itemView);

            mTvHomeworkName = (TextView) itemView.findViewById(R.id.tv_im_homework_lis_name);
            mTvHomeworkTeacher = (TextView) itemView.findViewById(R.id.tv_im_homework_list_teacher);
            mTvHomeworkTime = (TextView) itemView.findViewById(R.id.tv_im_homework_list_time);
            mTvHomeworkContent = (TextView) itemView.findViewById(R.id.tv_im_homework_list_content);
            mTvHomeworkStatus = (TextView) itemView.findViewById(R.id.tv_im_homework_list_status);
            mBtnHomework = (TextView) itemView.findViewById(R.id.tv_im_homework_list_btn);
            mLlHomework = (LinearLayout) itemView.findViewById(R.id.ll_im_homework_list);
            // The click listener is set on the row's LinearLayout, and onClick's switch expects
            // this to be the only view registered with it.
            mLlHomework.setOnClickListener(this);
        }

        public void setData(ImHomeworkListModel.ObjectBean.TeamHomeworksBean bean, int position) {
            mTvHomeworkTeacher.setText(bean.getCreateUser());
            mTvHomeworkName.setText(bean.getHomeworkTitle());
            mTvHomeworkContent.setText(bean.getHomeworkAbstract());
            mTvHomeworkTime.setText(bean.getUpdateTime());
            // Writes the adapter position onto the model, because the listener gets only the bean
            // and must read the row index from it.
            bean.setPosition(position);
            // The tag is set on the same view that receives clicks, so onClick can read the bean
            // back with v.getTag().
            mLlHomework.setTag(bean);
            // When submission is required, statuses 1 to 3 all show 做作业 on a filled green button
            // with red status text. Statuses 4 and 5 switch to 查看详情 on a green outline, and 6
            // greys both out. Values outside 1 to 6 match no case, so the holder keeps the texts
            // and colours of the item it last showed.
            if (bean.isNeedSubmit()) {//需要提交 按钮是做作业
                switch (bean.getHomeworkStatus()) {
                    case 1://未查阅
                        mTvHomeworkStatus.setText("未查阅");
                        mBtnHomework.setText("做作业");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.c_ff686b));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_guide_x4));
                        break;
                    case 2://未完成
                        mTvHomeworkStatus.setText("未完成");
                        mBtnHomework.setText("做作业");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.c_ff686b));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_guide_x4));
                        break;
                    case 3://已查阅
                        mTvHomeworkStatus.setText("已查阅");
                        mBtnHomework.setText("做作业");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.c_ff686b));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_guide_x4));
                        break;
                    case 4://已完成
                        mTvHomeworkStatus.setText("已完成");
                        mBtnHomework.setText("查看详情");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.green1));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.green1));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_stroke_x4));
                        break;
                    case 5://已点评
                        mTvHomeworkStatus.setText("已点评");
                        // Only the status text depends on the score. A score of 85 shows "已点评
                        // (85分)", while a score of 0 leaves plain "已点评".
                        if (bean.getHomeworkScore() != 0) {//分数为0不显示
                            mTvHomeworkStatus.setText("已点评  (" + bean.getHomeworkScore() + "分)");
                        }
                        mBtnHomework.setText("查看详情");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.green1));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.green1));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_stroke_x4));
                        break;
                    case 6://已删除
                        mTvHomeworkStatus.setText("已删除");
                        mBtnHomework.setText("已删除");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.gray2));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_gray2_stroke_x4));
                        break;
                }
            } else {//无需提交 按钮是查阅作业
                // With nothing to submit, status 3 already counts as done and gets the detail
                // button. Status 6 shows as deleted, as in the other branch.
                switch (bean.getHomeworkStatus()) {
                    case 1://未查阅
                        mTvHomeworkStatus.setText("未查阅");
                        mBtnHomework.setText("查阅作业");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.c_ff686b));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_guide_x4));
                        break;
                    case 2://未完成
                        mTvHomeworkStatus.setText("未完成");
                        mBtnHomework.setText("查阅作业");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.c_ff686b));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_guide_x4));
                        break;
                    case 3://已查阅
                        mTvHomeworkStatus.setText("已查阅");
                        mBtnHomework.setText("查看详情");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.green1));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.green1));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_stroke_x4));
                        break;
                    case 4://已完成
                        mTvHomeworkStatus.setText("已完成");
                        mBtnHomework.setText("查看详情");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.green1));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.green1));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_stroke_x4));
                        break;
                    case 5://已点评
                        mTvHomeworkStatus.setText("已点评");
                        if (bean.getHomeworkScore() != 0) {//分数为0不显示
                            mTvHomeworkStatus.setText("已点评  (" + bean.getHomeworkScore() + "分)");
                        }
                        mBtnHomework.setText("查看详情");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.green1));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.green1));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_green_stroke_x4));
                        break;
                    case 6://已删除
                        mTvHomeworkStatus.setText("已删除");
                        mBtnHomework.setText("已删除");

                        mTvHomeworkStatus.setTextColor(context.getResources().getColor(R.color.gray2));
                        mBtnHomework.setTextColor(context.getResources().getColor(R.color.white));

                        mBtnHomework.setBackground(context.getResources().getDrawable(R.drawable.chx_btn_gray2_stroke_x4));
                        break;
                    // An unknown status here also leaves the holder's previous texts and colours
                    // in place.
                    default:
                        break;
                }
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO SDK before the adapter handles it.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ll_im_homework_list:
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks. Without one, the click is ignored.
                    if (onItemClickListener != null) {
                        // The tag always holds the bean most recently bound to this holder, with
                        // its position already set.
                        onItemClickListener.onItemClick((ImHomeworkListModel.ObjectBean.TeamHomeworksBean)v.getTag());
                    }
                    break;
            }
        }

    }

    /**
     * Can be called at any time, since holders only read this field when a row is clicked.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked bean, whose position was filled in by setData.
     */
    public interface OnItemClickListener {
        void onItemClick( ImHomeworkListModel.ObjectBean.TeamHomeworksBean bean);
    }

}
