package com.ixleria.android.view.calendar.interf;

import com.ixleria.android.view.calendar.model.CalendarDate;

/**
 * Told when a day is picked; a day of the month before (-1) or after (1) asks to turn the page.
 */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
