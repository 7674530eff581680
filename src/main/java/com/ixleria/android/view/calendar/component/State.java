package com.ixleria.android.view.calendar.component;

/**
 * How a day cell shows: in the shown month, in the month before or after, and selected or not.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT, SELECT_PAST_MONTH, SELECT_NEXT_MONTH
}
