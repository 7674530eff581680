/*
 * Shows a homework message as a title and body in a chat row and opens the homework detail screen
 * when tapped. inflateContentView looks up the two text views in the inflated layout, and
 * bindContentView fills them from the message's HomeWorkAttachment, falling back to the message's
 * plain content. A tap runs the base handling first, then checks connectivity before opening the
 * detail screen.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.session.extension.HomeWorkAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;

/**
 * 自定义作业消息展示ViewHolder
 */
public class MsgViewHolderHomework extends MsgViewHolderBase {

    /**
     * Null until inflateContentView looks them up, so bindContentView depends on that lookup
     * having run first.
     */
    protected TextView mTvTitle;
    protected TextView mTvContent;

    public MsgViewHolderHomework(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_homework;
    }

    @Override
    protected void inflateContentView() {
        mTvTitle = findViewById(R.id.nim_message_item_homework_title);
        mTvContent = findViewById(R.id.nim_message_item_homework_content);
    }

    @Override
    protected void bindContentView() {
        mTvTitle.setText(getTitleText());
        mTvContent.setText(getDisplayText());
    }

    /**
     * The body comes from the attachment's content object; if the attachment or that object is
     * null, the message's plain content is used instead.
     */
    protected String getDisplayText() {
        HomeWorkAttachment attachment = (HomeWorkAttachment) message.getAttachment();

        if (attachment != null && attachment.getImMessageContent() != null) {
            return attachment.getImMessageContent().getContent();
        } else {
            return message.getContent();
        }
    }

    /**
     * This uses the same fallback as getDisplayText, so without attachment content both views show
     * the same message.getContent() text.
     */
    protected String getTitleText() {
        HomeWorkAttachment attachment = (HomeWorkAttachment) message.getAttachment();

        if (attachment != null && attachment.getImMessageContent() != null) {
            return attachment.getImMessageContent().getTitle();
        } else {
            return message.getContent();
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // 跳转到作业详情
        if (message != null) {
            // 获取作业消息附件
            HomeWorkAttachment attachment = (HomeWorkAttachment) message.getAttachment();
            // The attachment, the context and the content object must all be non-null, otherwise
            // the tap does nothing beyond the base handling.
            if (attachment != null && context != null && attachment.getImMessageContent() != null) {
                if (NetworkUtil.getNetworkConnectionStatus(context)) {
                    // The second id passed is this message's session id, while the homework id
                    // comes from the attachment's content.
                    HomeworkDetailActivity.start(context, NimUIKit.getAccount(), message.getSessionId(), attachment.getImMessageContent().getHomeworkId());
                } else {
                    // When there is no network connection, an error toast is shown instead of
                    // opening the screen.
                    IxleriaApp.toast(context.getString(R.string.net_error));
                }
            }
        }
    }
}
