/*
 * Shows a team-notice chat message as a title and an emoji-aware body, and opens the notice detail
 * fragment when tapped. inflateContentView caches the title, body and container views, which
 * bindContentView then fills and wires up for each message. Title and body come from the message's
 * NoticeAttachment payload and fall back to the plain message content when the attachment or its
 * payload is missing. Taps on the container and on the body both go to onItemClick, and long
 * presses on the container go to the shared longClickListener.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeDetailFragment;
import com.ixleria.android.im.session.extension.NoticeAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.emoji.MoonUtil;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.sys.ScreenUtil;
import com.ixleria.android.oldclass.R;

public class MsgViewHolderNotice extends MsgViewHolderBase {

    protected TextView titleTextView,contentTextView;

    protected LinearLayout llNoticeItemView;

    public MsgViewHolderNotice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notice;
    }

    @Override
    protected void inflateContentView() {
        titleTextView = (TextView) findViewById(R.id.nim_message_item_notice_title);
        contentTextView = (TextView) findViewById(R.id.nim_message_item_notice_content);
        llNoticeItemView = (LinearLayout) findViewById(R.id.nim_message_item_notice);
    }

    @Override
    protected void bindContentView() {
        // The listener reads the message field when the tap happens, not when it is bound, so a
        // reused holder opens whatever message it currently shows.
        llNoticeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });


        // MoonUtil receives the view and the text and sets the body itself, with ImageSpan bottom
        // alignment, so contentTextView gets no separate setText call here.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), contentTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        titleTextView.setText(getTitleText());
        // LinkMovementMethod makes clickable spans in the body react to touches, and the TextView
        // can then handle taps itself, so the body gets its own click listener below to still
        // reach onItemClick.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        llNoticeItemView.setOnLongClickListener(longClickListener);

        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    private void layoutDirection() {
        if(isReceivedMessage()){
            llNoticeItemView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        }else {
            llNoticeItemView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    protected String getDisplayText() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        return attachment != null && attachment.getImMessageContent() != null ? attachment.getImMessageContent().getNoticeContent(): message.getContent();
    }

    protected String getTitleText() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        return attachment != null && attachment.getImMessageContent() != null ? attachment.getImMessageContent().getNoticeTitle(): message.getContent();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();

        if(attachment != null){
            // The conversation account from the adapter's container is passed with the notice
            // payload, so the fragment knows which conversation the notice belongs to.
            ImTeamNoticeDetailFragment.startImTeamNoticeDetailFragment(context,attachment.getImMessageContent(),getMsgAdapter().getContainer().account);
        }
    }
}
