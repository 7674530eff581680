/*
 * Shows a homework-reminder chat message as a title and a body, and opens the homework detail
 * screen when tapped. inflateContentView caches the two text views, and bindContentView fills them
 * for each message. Both text getters read the message's HomeWorkRemindAttachment and fall back to
 * the plain message content when the attachment or its payload is missing. A tap first checks
 * connectivity, then starts the detail screen with the current account and the payload's tid and
 * homework id; offline it only shows the network-error toast.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.session.extension.HomeWorkRemindAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;

public class MsgViewHolderHomeworkRemind extends MsgViewHolderBase {

    protected TextView mTvTitle;
    protected TextView mTvContent;

    public MsgViewHolderHomeworkRemind(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_homework;
    }

    @Override
    protected void inflateContentView() {
        mTvTitle = (TextView)findViewById(R.id.nim_message_item_homework_title);
        mTvContent = (TextView)findViewById(R.id.nim_message_item_homework_content);

    }

    @Override
    protected void bindContentView() {
        mTvTitle.setText(getTitleText());
        mTvContent.setText(getDisplayText());

    }

    protected String getDisplayText() {
        HomeWorkRemindAttachment attachment = (HomeWorkRemindAttachment) message.getAttachment();
        // Without a payload the raw message content becomes the body, and getTitleText uses the
        // same fallback, so title and body can then show identical text.
        return attachment != null && attachment.getImMessageContent() != null ? attachment.getImMessageContent().getContent(): message.getContent();
    }

    protected String getTitleText() {
        HomeWorkRemindAttachment attachment = (HomeWorkRemindAttachment) message.getAttachment();
        return attachment != null && attachment.getImMessageContent() != null ? attachment.getImMessageContent().getTitle(): message.getContent();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if(message != null){
            HomeWorkRemindAttachment attachment = (HomeWorkRemindAttachment) message.getAttachment();
            // A tap does nothing when the attachment, its payload or the context is missing.
            if(attachment != null && context != null && attachment.getImMessageContent()!=null){

                // Only the online branch opens the detail screen; an offline tap shows the
                // net_error string and navigates nowhere.
                if(NetworkUtil.getNetworkConnectionStatus(context)){
                    HomeworkDetailActivity.start(context, NimUIKit.getAccount(), attachment.getImMessageContent().getTid(), attachment.getImMessageContent().getHomeworkId());
                }else {
                    IxleriaApp.toast(context.getString(R.string.net_error));
                }

            }
        }
    }

}
