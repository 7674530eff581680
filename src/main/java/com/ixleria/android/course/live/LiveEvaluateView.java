package com.ixleria.android.course.live;

import com.ixleria.android.mvp.BaseView;

/**
 * The screen that shows and edits a live's evaluation.
 */
public interface LiveEvaluateView extends BaseView {
}
