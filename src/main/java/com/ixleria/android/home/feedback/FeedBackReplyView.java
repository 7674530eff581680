package com.ixleria.android.home.feedback;

import com.ixleria.android.mvp.BaseView;

/**
 * The view told how many feedback replies are unread (what 10038).
 */
public interface FeedBackReplyView extends BaseView {
}
