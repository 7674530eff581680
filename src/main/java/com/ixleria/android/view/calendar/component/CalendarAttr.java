package com.ixleria.android.view.calendar.component;

/**
 * The calendar's settings: the first day of the week and month or week display.
 */
public class CalendarAttr {

    public enum WeekArrayType {
        Sunday, Monday
    }

    public enum CalendarType {
        WEEK, MONTH
    }
}
