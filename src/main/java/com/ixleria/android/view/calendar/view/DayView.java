/*
 * Base for day cells: inflates the given layout into itself, keeps the Day that Calendar.update
 * sets and serves as its own view. Its refreshContent only asks for a redraw.
 */
package com.ixleria.android.view.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixleria.android.view.calendar.component.Day;
import com.ixleria.android.view.calendar.interf.IDayRenderer;

/**
 * A day cell drawn from a layout; subclasses fill it in refreshContent from {@link #day}.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        // Passing this as the root attaches the layout's views as children of this RelativeLayout.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
    }

    @Override
    public void refreshContent() {
        // Only schedules a redraw; child views show nothing new unless a subclass updates them
        // from day first.
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }
}
