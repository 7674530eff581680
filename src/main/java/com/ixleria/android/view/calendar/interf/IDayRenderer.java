package com.ixleria.android.view.calendar.interf;

import android.view.View;

import com.ixleria.android.view.calendar.component.Day;

/**
 * Draws one day cell; the calendar makes a copy for each cell.
 */
public interface IDayRenderer {
    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();

    View getView();
}
