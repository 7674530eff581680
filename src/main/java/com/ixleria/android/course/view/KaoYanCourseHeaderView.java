/*
 * Builds a vertical header that inflates its own layout and holds two texts: setTime formats the
 * validity period into one line, and setCountDown formats the exam countdown and shows or hides
 * it, each independently.
 */
package com.ixleria.android.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

/**
 * The head of a KaoYan season hub, under its transparent toolbar: the product's validity and the
 * days left until the exam (hidden until the server gives them).
 */
public class KaoYanCourseHeaderView extends LinearLayout {

    private TextView timeText;
    private TextView countDownText;

    public KaoYanCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.green1));
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32 px; top padding is 0 so the header
        // sits directly under the toolbar.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.kao_yan_course_header_layout, this);
        timeText = (TextView) findViewById(R.id.txt_validity_time);
        countDownText = (TextView) findViewById(R.id.txt_count_down);
    }

    public void setTime(String time) {
        // A null or empty time blanks the text instead of formatting an empty value into the
        // string.
        timeText.setText(TextUtils.isEmpty(time) ? "" : getContext().getString(R.string.kaoyan_validity_time, time));
    }

    public void setCountDown(String countDown) {
        // Null or empty hides the line; the text is set either way, so it is ready if a later call
        // shows it.
        countDownText.setVisibility(TextUtils.isEmpty(countDown) ? View.GONE : View.VISIBLE);
        countDownText.setText(getContext().getString(R.string.kaoyan_count_down, countDown));
    }
}
