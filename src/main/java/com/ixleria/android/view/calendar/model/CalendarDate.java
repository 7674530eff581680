/*
 * A year, month and day value with months counted from 1. The no-argument constructor reads them
 * from the system calendar. equals and hashCode both go through the unpadded string form, so they
 * agree with each other.
 */
package com.ixleria.android.view.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar; the no-argument form is today. Named "y-m-d" without zero padding.
 */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the other constructor; January
        // gives 1.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        // equals and hashCode both rest on this string, so changing its format changes equality;
        // 2024, 3, 5 gives "2024-3-5".
        return year + "-" + month + "-" + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
