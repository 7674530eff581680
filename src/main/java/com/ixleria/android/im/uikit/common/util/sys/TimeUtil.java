/*
 * Formats a timestamp relative to the device's current day in the default time zone, comparing
 * calendar days by year and day of year.
 */
package com.ixleria.android.im.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the message lists show them: today "HH:mm", yesterday "昨天 HH:mm", this year
 * "M月d日 HH:mm", older "yyyy年M月d日 HH:mm" (without the time when showDetail is false).
 */
public class TimeUtil {

    public static String getTimeShowString(long milliseconds, boolean showDetail) {
        Date date = new Date(milliseconds);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The time part is always built; for today it is returned alone, whatever showDetail says.
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        String day;
        Calendar yesterday = (Calendar) now.clone();
        // add, not roll, so on 1 January yesterday is 31 December of the previous year and sameDay
        // still matches it.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return time;
        } else if (sameDay(yesterday, then)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return showDetail ? day + " " + time : day;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
