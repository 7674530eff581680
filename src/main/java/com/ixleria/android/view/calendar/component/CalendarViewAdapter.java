/*
 * Three Calendar views are reused across all getCount() positions. Position modulo 3 picks the
 * view, and instantiateItem sets it to the month lying position minus CURRENT_DAY_INDEX months
 * from today. The adapter is each page's Host. A day click stores the date in a static field
 * shared by all adapter instances, redraws all three pages and reports the click to the listener.
 * Marks are kept in the static map in Utils, so setMarkData replaces them for every calendar.
 */
package com.ixleria.android.view.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.view.calendar.Utils;
import com.ixleria.android.view.calendar.interf.IDayRenderer;
import com.ixleria.android.view.calendar.interf.OnSelectDateListener;
import com.ixleria.android.view.calendar.model.CalendarDate;
import com.ixleria.android.view.calendar.view.Calendar;
import com.ixleria.android.view.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The month pages of a {@link MonthPager}: three recycled {@link Calendar} pages, page
 * {@link MonthPager#CURRENT_DAY_INDEX} showing this month. Keeps the selected day.
 */
public class CalendarViewAdapter extends PagerAdapter implements Calendar.Host {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    /**
     * Static, so the selection is shared by every adapter and loadSelectedDate can read it without
     * an instance.
     */
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private OnCalendarTypeChanged typeListener;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.WeekArrayType weekArrayType, IDayRenderer renderer) {
        this.listener = listener;
        // Three views are enough only while the pager keeps at most three pages attached; position
        // % 3 gives any three adjacent positions distinct views.
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, renderer, weekArrayType, this));
        }
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged typeListener) {
        this.typeListener = typeListener;
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Redraws every page, e.g. after the marks changed. */
    public void notifyDataChanged() {
        for (Calendar calendar : pagers) {
            calendar.update();
        }
    }

    public void invalidateCalendar() {
        notifyDataChanged();
    }

    @Override
    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void onDayClick(CalendarDate date, int monthOffset) {
        selectedDate = date;
        // All pages are redrawn, not just the clicked one, so a neighbouring page that showed the
        // old selection drops it.
        notifyDataChanged();
        listener.onSelectDate(date);
        // onSelectOtherMonth is called only for a non-zero offset, and always after onSelectDate.
        if (monthOffset != 0) {
            listener.onSelectOtherMonth(monthOffset);
        }
    }

    @Override
    public int getCount() {
        // Positions run from 0 to 2 * CURRENT_DAY_INDEX - 1, that is from CURRENT_DAY_INDEX months
        // back to CURRENT_DAY_INDEX - 1 months ahead of today.
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = pagers.get(position % pagers.size());
        CalendarDate today = new CalendarDate();
        // Months are counted as one running number so that year boundaries carry over. With
        // today's month 11 of year Y at position CURRENT_DAY_INDEX + 2: months = 12Y + 10 + 2 =
        // 12Y + 12, which gives year Y + 1, month 1.
        int months = today.year * 12 + today.month - 1 + position - MonthPager.CURRENT_DAY_INDEX;
        calendar.showDate(new CalendarDate(months / 12, months % 12 + 1, 1));
        // A reused view may still be attached from an earlier position, and addView would throw
        // for a view that already has a parent, so it is detached first.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view is removed only if it belongs to this adapter and is still a child of this
        // container; one already detached is left alone.
        if (((View) object).getParent() == container && pagers.indexOf(object) != -1
                && container.indexOfChild((View) object) >= 0) {
            container.removeView((View) object);
        }
    }
}
