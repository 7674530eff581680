/*
 * Lays out a month page as six rows of seven cells, each a copy of the renderer it is given, and
 * refills them in update from the seed date and the host's selection. update walks 42 consecutive
 * days, starting at the first column of the week that holds the 1st of the seed's month. Each day
 * gets a State from its month offset to the seed's month and from whether it equals the selected
 * date. Each cell's click is wired to host.onDayClick. showDate sets the seed and then updates.
 */
package com.ixleria.android.view.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixleria.android.view.calendar.component.CalendarAttr;
import com.ixleria.android.view.calendar.component.Day;
import com.ixleria.android.view.calendar.component.State;
import com.ixleria.android.view.calendar.interf.IDayRenderer;
import com.ixleria.android.view.calendar.model.CalendarDate;

/**
 * One month page: six weeks of day cells around the seed date's month. A tap on a day selects it
 * through the {@link Host}.
 */
public class Calendar extends LinearLayout {

    /** Where the page reads the selection and reports taps. */
    public interface Host {
        CalendarDate getSelectedDate();

        void onDayClick(CalendarDate date, int monthOffset);
    }

    /**
     * Indexed row * 7 + col, so update's single pass fills them in date order, row by row.
     */
    private final IDayRenderer[] cells = new IDayRenderer[42];
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final Host host;
    private CalendarDate seedDate = new CalendarDate();

    public Calendar(Context context, IDayRenderer renderer, CalendarAttr.WeekArrayType weekArrayType, Host host) {
        super(context);
        this.weekArrayType = weekArrayType;
        this.host = host;
        setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                IDayRenderer cell = renderer.copy();
                cells[row * 7 + col] = cell;
                // Zero width with weight 1 splits each row evenly among its seven cells; the rows
                // share the page height the same way.
                week.addView(cell.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void showDate(CalendarDate seed) {
        seedDate = seed;
        update();
    }

    public void update() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        // clear drops leftover time fields; the month is 0-based in java.util.Calendar, hence the
        // minus 1.
        c.set(seedDate.year, seedDate.month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a Sunday-first week subtracts 1 and a Monday-first week
        // 2; a Sunday 1st in a Monday-first week gives 1 - 2 = -1, which wraps to column 6.
        int firstColumn = c.get(java.util.Calendar.DAY_OF_WEEK) - (weekArrayType == CalendarAttr.WeekArrayType.Sunday ? 1 : 2);
        if (firstColumn < 0) {
            firstColumn += 7;
        }
        c.add(java.util.Calendar.DAY_OF_MONTH, -firstColumn);
        CalendarDate selected = host.getSelectedDate();
        for (IDayRenderer cell : cells) {
            final CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            // Month distance across years: seed 2024-1 and a leading cell in 2023-12 give (2023 -
            // 2024) * 12 + 12 - 1 = -1, a past-month day.
            final int offset = (date.year - seedDate.year) * 12 + date.month - seedDate.month;
            boolean isSelected = date.equals(selected);
            State state = offset < 0 ? (isSelected ? State.SELECT_PAST_MONTH : State.PAST_MONTH)
                    : offset > 0 ? (isSelected ? State.SELECT_NEXT_MONTH : State.NEXT_MONTH)
                    : (isSelected ? State.SELECT : State.CURRENT_MONTH);
            cell.setDay(new Day(date, state));
            cell.refreshContent();
            // A fresh listener on each update captures this pass's date and offset, replacing the
            // one from the previous seed.
            cell.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onDayClick(date, offset);
                }
            });
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
