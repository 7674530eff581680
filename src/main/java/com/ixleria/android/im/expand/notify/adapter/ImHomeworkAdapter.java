/*
 * Binds homework notifications to list rows. Each item's message content is parsed from JSON with
 * the gson inherited from ImNotifyBaseAdapter, and the holder fills content, time, class and
 * teacher text from the parsed notice. The list, inflater, context and click listener used here
 * are also inherited. A row that parses gets its HomeworkCustomExtension as the view tag and hands
 * it to the item click listener when tapped; any other row stays blank and ignores taps.
 */
package com.ixleria.android.im.expand.notify.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.expand.notify.model.HomeworkCustomExtension;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;
import com.ixleria.android.im.uikit.business.team.helper.TeamHelper;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.oldclass.R;

/**
 * 作业通知列表Adapter
 */
public class ImHomeworkAdapter extends ImNotifyBaseAdapter<ImHomeworkAdapter.HomeworkNotifyViewHolder> {

    public ImHomeworkAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HomeworkNotifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new HomeworkNotifyViewHolder(inflater.inflate(R.layout.im_item_homework_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkNotifyViewHolder holder, int position) {
        // Binding is delegated to the holder, which resets and refills its own views from the bean
        // at this position of the inherited list.
        holder.setData(list.get(position));
    }


    /**
     * Declared as an inner class so that it can reach the adapter's gson, context and
     * onItemClickListener.
     */
    public class HomeworkNotifyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * 作业通知内容
         */
        private TextView mTvHomeworkContent;

        /**
         * 作业通知时间
         */
        private TextView mTvHomeworkTime;
        /**
         * 作业通知的item
         */
        private View homeworkItem;

        /**
         * 班级名
         */
        private TextView mTvHomeworkClass;
        /**
         * 老师名
         */
        private TextView mTvHomeworkTeacher;

        public HomeworkNotifyViewHolder(View itemView) {
            super(itemView);
            mTvHomeworkContent = (TextView) itemView.findViewById(R.id.tv_im_homework_notify_content);
            mTvHomeworkTime = (TextView) itemView.findViewById(R.id.tv_im_homework_notify_time);
            homeworkItem = itemView.findViewById(R.id.ll_im_homework_notify);
            mTvHomeworkClass = (TextView) itemView.findViewById(R.id.tv_im_homework_notify_class);
            mTvHomeworkTeacher = (TextView) itemView.findViewById(R.id.tv_im_homework_notify_teacher);
        }

        /**
         * Parses the message JSON into HomeworkCustomExtension with the inherited gson. The row is
         * left blank and not clickable when the bean, the parse result or its notice content is null.
         */
        public void setData(ImCustomNotifyResponse.ObjBean.AttachMessagesBean bean) {
            // RecyclerView reuses holders, so every text, the tag and the listener are reset
            // first; otherwise a row that fails to parse would show the previous row's data and
            // click target.
            mTvHomeworkContent.setText("");
            mTvHomeworkTime.setText("");
            mTvHomeworkClass.setText("");
            mTvHomeworkTeacher.setText("");
            homeworkItem.setTag(null);
            homeworkItem.setOnClickListener(null);
            if (bean != null) {
                HomeworkCustomExtension customExtension = gson.fromJson(bean.getMessageContent(), HomeworkCustomExtension.class);
                if (customExtension != null) {
                    HomeworkCustomExtension.ImNoticeContentBean imNoticeContent = customExtension.getImNoticeContent();
                    if (imNoticeContent != null) {
                        mTvHomeworkContent.setText(imNoticeContent.getNoticeContent());
                        String noticeTimeStr = imNoticeContent.getNoticeTime();
                        String noticeShowTime = "";

                        // An empty or "0" time shows nothing; any other value must be a decimal
                        // long, because Long.parseLong throws on anything else, and is formatted
                        // by TimeUtil.getTimeShowString.
                        if (!TextUtils.isEmpty(noticeTimeStr) && !"0".equals(noticeTimeStr)) {
                            long noticeTime = Long.parseLong(noticeTimeStr);
                            noticeShowTime = TimeUtil.getTimeShowString(noticeTime, true);
                        }
                        mTvHomeworkTime.setText(noticeShowTime);

                        // When homework parameters are present, the content line is replaced by
                        // the formatted homework title. The notice content then goes to the
                        // teacher field. Without them, the class and teacher fields stay blank.
                        if (context != null && imNoticeContent.getHomeworkParms() != null) {
                            //作业名
                            mTvHomeworkContent.setText(context.getString(R.string.im_homework_notify_item_comtent, imNoticeContent.getHomeworkParms().getTitle()));
                            //老师
                            mTvHomeworkTeacher.setText(imNoticeContent.getNoticeContent());
                            //班级
                            final String teamName = TeamHelper.getTeamName(imNoticeContent.getHomeworkParms().getTid());
                            // teamName is looked up by the homework's tid through TeamHelper and
                            // inserted into the im_homework_notify_item_class string.
                            mTvHomeworkClass.setText(context.getString(R.string.im_homework_notify_item_class, teamName));
                        }

                        // The listener is attached only here, so only rows with parsed notice
                        // content are clickable, and the tag they pass on is never null.
                        homeworkItem.setTag(customExtension);
                        homeworkItem.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ll_im_homework_notify:
                    if (onItemClickListener != null) {
                        // The listener receives the whole parsed extension stored in the tag, not
                        // the list bean.
                        onItemClickListener.onItemClick(v.getTag());
                    }
                    break;
            }
        }
    }
}
