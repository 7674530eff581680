/*
 * Pairs one calendar date with the display State a month page worked out for it; Calendar.update
 * builds one for each cell and hands it to that cell's renderer.
 */
package com.ixleria.android.view.calendar.component;

import com.ixleria.android.view.calendar.model.CalendarDate;

/**
 * A day cell's date and state.
 */
public class Day {
    private final CalendarDate date;
    private final State state;

    public Day(CalendarDate date, State state) {
        this.date = date;
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public State getState() {
        return state;
    }
}
