/*
 * Shows a homework comment message with the same layout and view ids as the homework message row,
 * filling them from a HomeWorkCommentAttachment. inflateContentView binds the title and body
 * views, and bindContentView sets their text, falling back to the message's plain content when the
 * attachment has no content object. A tap runs the base handling, then opens homework detail or
 * shows a network error toast when offline.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.session.extension.HomeWorkCommentAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;

/**
 * 自定义作业评论消息展示ViewHolder
 */
public class MsgViewHolderHomeworkComment extends MsgViewHolderBase {

  /**
   * Assigned in inflateContentView and read in bindContentView, so they are null before inflation.
   */
  protected TextView       mTvTitle;
  protected TextView       mTvContent;

  public MsgViewHolderHomeworkComment(BaseMultiItemFetchLoadAdapter adapter) {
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
   * Returns the comment content's body text, or message.getContent() when the attachment or its
   * content object is null.
   */
  protected String getDisplayText() {
    HomeWorkCommentAttachment attachment = (HomeWorkCommentAttachment) message.getAttachment();

    if(attachment != null && attachment.getImMessageContent() != null) {
      return attachment.getImMessageContent().getContent();
    }else{
      return message.getContent();
    }
  }

  /**
   * With the same fallback as getDisplayText, a missing content object makes the title and body
   * show identical text.
   */
  protected String getTitleText() {
    HomeWorkCommentAttachment attachment = (HomeWorkCommentAttachment) message.getAttachment();

    if(attachment != null && attachment.getImMessageContent() != null) {
      return attachment.getImMessageContent().getTitle();
    }else{
      return message.getContent();
    }
  }

  @Override
  protected void onItemClick() {
    super.onItemClick();
    // 跳转到作业详情
    if (message != null) {
      // 获取作业消息附件
      HomeWorkCommentAttachment attachment = (HomeWorkCommentAttachment) message.getAttachment();
      // If any of the attachment, the context or the content object is null, the tap is ignored
      // after the base handling.
      if (attachment != null && context != null && attachment.getImMessageContent() != null) {
        if (NetworkUtil.getNetworkConnectionStatus(context)) {
          // The second id passed here is the tid carried in the comment content, not the message's
          // session id as in the homework message row.
          HomeworkDetailActivity.start(context, NimUIKit.getAccount(),
              attachment.getImMessageContent().getTid(), attachment.getImMessageContent().getHomeworkId());
        }else {
          IxleriaApp.toast(context.getString(R.string.net_error));
        }
      }
    }
  }
}
