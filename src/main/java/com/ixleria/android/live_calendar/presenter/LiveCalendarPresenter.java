/*
 * Abstract presenter for LiveCalendarView whose only operation is load.
 */
package com.ixleria.android.live_calendar.presenter;

import com.ixleria.android.mvp.BasePresenter;

public abstract class LiveCalendarPresenter extends BasePresenter<LiveCalendarView> {
    public abstract void load();

}
