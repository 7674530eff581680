package com.ixleria.android.view.calendar;

import android.content.Context;

import java.util.HashMap;

/**
 * The calendar's marked days ("y-m-d" to a mark value) and a unit helper.
 */
public class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static void cleanMarkData() {
        markData.clear();
    }

    public static int dpi2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
