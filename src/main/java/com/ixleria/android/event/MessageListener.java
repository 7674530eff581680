package com.ixleria.android.event;

import com.ixleria.android.mvp.BaseView;

/**
 * A screen that receives a presenter's results as messages.
 */
public interface MessageListener extends BaseView {
}
