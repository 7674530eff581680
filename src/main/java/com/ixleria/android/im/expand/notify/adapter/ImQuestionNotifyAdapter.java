/*
 * Binds question notifications to list rows. Each message's JSON content is parsed into a
 * QuestionCustomExtension with the gson inherited from ImNotifyBaseAdapter, and its notice fills
 * the content and time text. Only rows with parsed notice content get the extension as their tag
 * and a click handler that forwards it to the inherited item click listener.
 */
package com.ixleria.android.im.expand.notify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.expand.notify.model.ImCustomNotifyResponse;
import com.ixleria.android.im.expand.notify.model.QuestionCustomExtension;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.oldclass.R;

/**
 * 提问通知列表Adapter
 */
public class ImQuestionNotifyAdapter extends ImNotifyBaseAdapter<ImQuestionNotifyAdapter.QuestionNotifyViewHolder> {

    public ImQuestionNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public QuestionNotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new QuestionNotifyViewHolder(inflater.inflate(R.layout.im_item_question_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(QuestionNotifyViewHolder holder, int position) {
        holder.setData(list.get(position));
    }


    /**
     * An inner class, so it can use the adapter's gson and onItemClickListener.
     */
    public class QuestionNotifyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * 提问通知内容
         */
        private TextView tv_im_question_notify_content;

        /**
         * 提问通知时间
         */
        private TextView tv_question_notify_time;
        /**
         * 提问通知的item
         */
        private View questionItem;

        public QuestionNotifyViewHolder(View itemView) {
            super(itemView);
            tv_im_question_notify_content = (TextView) itemView.findViewById(R.id.tv_im_question_notify_content);
            tv_question_notify_time = (TextView) itemView.findViewById(R.id.tv_question_notify_time);
            questionItem = itemView.findViewById(R.id.ll_im_question_notify);
        }

        public void setData(ImCustomNotifyResponse.ObjBean.AttachMessagesBean bean) {
            // Holders are recycled, so the texts, tag and listener are reset before each bind;
            // without this, an unparsable row would show stale content and stay clickable.
            tv_im_question_notify_content.setText("");
            tv_question_notify_time.setText("");
            questionItem.setTag(null);
            questionItem.setOnClickListener(null);
            if (bean != null) {
                // Parses the message JSON into QuestionCustomExtension. The row stays cleared when the
                // bean, the parse result or its notice content is null.
                QuestionCustomExtension customExtension = gson.fromJson(bean.getMessageContent(), QuestionCustomExtension.class);
                if (customExtension != null) {
                    QuestionCustomExtension.ImNoticeContentBean imNoticeContent = customExtension.getImNoticeContent();
                    if (imNoticeContent != null) {
                        tv_im_question_notify_content.setText(imNoticeContent.getNoticeContent());
                        String noticeTimeStr = imNoticeContent.getNoticeTime();
                        String noticeShowTime = "";

                        // An empty or "0" time gives a blank field; any other value must be a
                        // decimal long for Long.parseLong and is shown through
                        // TimeUtil.getTimeShowString.
                        if (!TextUtils.isEmpty(noticeTimeStr) && !"0".equals(noticeTimeStr)) {
                            long noticeTime = Long.parseLong(noticeTimeStr);
                            noticeShowTime = TimeUtil.getTimeShowString(noticeTime, true);
                        }
                        tv_question_notify_time.setText(noticeShowTime);

                        // Setting the tag and listener only here means that a tap always delivers
                        // a non-null parsed extension.
                        questionItem.setTag(customExtension);
                        questionItem.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ll_im_question_notify:
                    if (onItemClickListener != null) {
                        // The listener gets the parsed QuestionCustomExtension from the tag, not
                        // the raw message bean.
                        onItemClickListener.onItemClick(v.getTag());
                    }
                    break;
            }
        }
    }
}
