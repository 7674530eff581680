/*
 * View contract for the live calendar presenter, adding one method to display a loaded response.
 */
package com.ixleria.android.live_calendar.presenter;

import com.ixleria.android.course.live.model.LiveCalendarResponse;
import com.ixleria.android.mvp.BaseView;

public interface LiveCalendarView extends BaseView {
    void showCalendar(LiveCalendarResponse response);

}
