/*
 * Binds live-lesson notifications to list rows. Each message's JSON content is parsed into a
 * LiveCustomExtension with the inherited gson, and its notice supplies the title, notification
 * time and start time text. Rows with parsed content carry the extension as their tag and pass it
 * to the inherited item click listener on tap; all other rows are blank and ignore taps.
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
import com.ixleria.android.im.expand.notify.model.LiveCustomExtension;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.oldclass.R;

import java.util.Date;

/**
 * 直播通知列表Adapter
 */
public class ImLiveNotifyAdapter extends ImNotifyBaseAdapter<ImLiveNotifyAdapter.LiveNotifyViewHolder> {

    public ImLiveNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public LiveNotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new LiveNotifyViewHolder(inflater.inflate(R.layout.im_item_live_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveNotifyViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    /**
     * An inner class, so it can use the adapter's gson, context, date format and click listener.
     */
    public class LiveNotifyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * 直播通知开始直播时间
         */
        private TextView tv_live_start_time;

        /**
         * 直播通知直播课标题
         */
        private TextView tv_live_title;

        /**
         * 直播通知通知时间
         */
        private TextView tv_live_notify_time;
        /**
         * 直播通知的item
         */
        private View liveItem;

        public LiveNotifyViewHolder(View itemView) {
            super(itemView);
            tv_live_start_time = (TextView) itemView.findViewById(R.id.tv_live_start_time);
            tv_live_title = (TextView) itemView.findViewById(R.id.tv_live_title);
            tv_live_notify_time = (TextView) itemView.findViewById(R.id.tv_live_notify_time);
            liveItem = itemView.findViewById(R.id.rl_live_notify_item);
        }

        public void setData(ImCustomNotifyResponse.ObjBean.AttachMessagesBean bean) {
            // Reused holders are cleared first, so a row that fails to parse cannot keep an
            // earlier row's text, tag or click handler.
            tv_live_title.setText("");
            tv_live_notify_time.setText("");
            tv_live_start_time.setText("");
            liveItem.setTag(null);
            liveItem.setOnClickListener(null);
            if (bean != null) {
                // The row is cleared above; it is filled only when both the parsed
                // LiveCustomExtension and its notice content are non-null.
                LiveCustomExtension customExtension = gson.fromJson(bean.getMessageContent(), LiveCustomExtension.class);
                if (customExtension != null && customExtension.getImNoticeContent() != null) {
                    tv_live_title.setText(customExtension.getImNoticeContent().getLiveName());

                    final String noticeTimeStr = customExtension.getImNoticeContent().getNoticeTime();
                    String noticeShowTime = "";

                    // An empty or "0" notice time leaves the field blank; otherwise the string is
                    // parsed with Long.parseLong, which requires a decimal long, and is formatted
                    // by TimeUtil.getTimeShowString.
                    if (!TextUtils.isEmpty(noticeTimeStr) && !"0".equals(noticeTimeStr)) {
                        long noticeTime = Long.parseLong(noticeTimeStr);
                        noticeShowTime = TimeUtil.getTimeShowString(noticeTime, true);
                    }
                    tv_live_notify_time.setText(noticeShowTime);


                    String liveStartTime = customExtension.getImNoticeContent().getLiveStartTime();
                    String startTimeString = "";
                    // The start time gets the same empty or "0" check, and the value is then taken
                    // as epoch milliseconds by new Date(long), formatted with the inherited
                    // liveStartDateFormat, and placed into the im_live_notify_start_time string
                    // through String.format.
                    if (!TextUtils.isEmpty(liveStartTime) && !"0".equals(liveStartTime)) {
                        Date date = new Date(Long.parseLong(liveStartTime));
                        startTimeString = String.format(context.getString(R.string.im_live_notify_start_time), liveStartDateFormat.format(date));
                    }
                    tv_live_start_time.setText(startTimeString);


                    // The item is made clickable only after it is fully filled, and the tag
                    // carries the parsed extension to onClick.
                    liveItem.setTag(customExtension);
                    liveItem.setOnClickListener(this);
                }
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.rl_live_notify_item:
                    if (onItemClickListener != null) {
                        // The parsed LiveCustomExtension taken from the tag is what the listener
                        // receives.
                        onItemClickListener.onItemClick(v.getTag());
                    }
                    break;
            }
        }
    }
}
