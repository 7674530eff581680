/*
 * Renders one calendar cell. refreshContent reads the date and state of the inherited day, then
 * sets the day number and today background, then the selection background and text colour, then
 * the mark icon, and only then calls DayView's own refresh. Mark data comes from
 * Utils.loadMarkData, keyed by the date's toString form. copy builds a new cell from the same
 * context and layout resource.
 */
package com.ixleria.android.live_calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.calendar.Utils;
import com.ixleria.android.view.calendar.component.State;
import com.ixleria.android.view.calendar.interf.IDayRenderer;
import com.ixleria.android.view.calendar.model.CalendarDate;
import com.ixleria.android.view.calendar.view.DayView;

/**
 * 日历中单个日期的视图
 */
@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    private TextView dateText;
    private ImageView markIcon;
    private View selectedBackground;
    private View todayBackground;
    /**
     * Set once in the constructor. The today background uses equals against it, and the mark logic
     * compares toString values against it.
     */
    private final CalendarDate today;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateText = (TextView) findViewById(R.id.date);
        markIcon = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    //自定义初始化日期布局函数
    @Override
    public void refreshContent() {
        // day is inherited from DayView and must be set before refreshContent runs, since its date
        // and state are read here without a null check.
        CalendarDate date = day.getDate();
        State state = day.getState();
        updateDate(date);
        updateState(state);
        updateMark(date, state);
        super.refreshContent();
    }

    private void updateMark(CalendarDate date, State state) {
        // A date counts as marked only if its toString key is in the map. The map is fetched
        // through Utils.loadMarkData again for each lookup in this method.
        if (Utils.loadMarkData().containsKey(date.toString())) {
            // Selected days, whether in this month or an adjacent one, and today only have the
            // icon made visible. Their enabled flag is left as it was, so a recycled cell keeps
            // the flag from its previous date.
            if (state == State.SELECT || state == State.SELECT_NEXT_MONTH || state == State.SELECT_PAST_MONTH
                    || date.toString().equals(today.toString())) {
                markIcon.setVisibility(View.VISIBLE);
            } else {
                markIcon.setVisibility(View.VISIBLE);
                // A stored value of "0" enables the icon. Any other value disables it.
                if (Utils.loadMarkData().get(date.toString()).equals("0")) {
                    markIcon.setEnabled(true);
                } else {
                    markIcon.setEnabled(false);
                }
            }
        } else {
            markIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Selected states in any month get the background and white text. Unselected days of adjacent
     * months get #d5d5d5 text. Every other state gets #111111 text with the background hidden.
     */
    private void updateState(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else if (state == State.SELECT_PAST_MONTH || state == State.SELECT_NEXT_MONTH) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void updateDate(CalendarDate date) {
        // With a null date, the text and today background keep whatever the previous refresh set.
        if (date == null) {
            return;
        }

        // Both branches set the same day text. Only the today background's visibility differs.
        if (date.equals(today)) {
            dateText.setText("" + date.day);
            todayBackground.setVisibility(View.VISIBLE);
        } else {
            dateText.setText("" + date.day);
            todayBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new, independent cell. It captures its own today and looks up its own child views,
     * so no state is shared with this instance.
     */
    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
