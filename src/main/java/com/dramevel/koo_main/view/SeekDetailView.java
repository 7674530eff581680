/*
 * A passive overlay that the caller fills in while a seek drag is in progress. setData fixes the
 * bar's range, and each drag step then sets the two time labels, the bar value and the direction
 * icon. It keeps no state beyond its child views and sends no events.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;

/**
 * Overlay shown while dragging the seek bar: direction icon, target time / total time and a bar.
 */
public class SeekDetailView extends LinearLayout {
    private ImageView iconView;
    private TextView startTimeView;
    private TextView endTimeView;
    private ProgressBar progressBar;

    public SeekDetailView(Context context) {
        super(context);
        init(context);
    }

    public SeekDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The background is set before inflation, so the inflated children draw on top of it.
        setBackgroundColor(0xAA000000);
        LayoutInflater.from(context).inflate(R.layout.view_seek_detail, this);
        iconView = (ImageView) findViewById(R.id.sd_icon);
        startTimeView = (TextView) findViewById(R.id.sd_start_time);
        endTimeView = (TextView) findViewById(R.id.sd_end_time);
        progressBar = (ProgressBar) findViewById(R.id.sd_progress);
    }

    /** Total length of the record in seconds. */
    public void setData(int total) {
        // Later setProgressBarValue calls must use the same unit; ProgressBar clamps values to the
        // range 0 to max.
        progressBar.setMax(total);
    }

    public void setStartTime(String time) {
        startTimeView.setText(time);
    }

    public void setEndTime(String time) {
        endTimeView.setText(time);
    }

    public void setProgressBarValue(int value) {
        progressBar.setProgress(value);
    }

    /** True for a backward seek. */
    public void setSeekIconType(boolean backward) {
        // Only true picks the back icon, so false, or any seek the caller does not flag as
        // backward, shows the forward icon.
        iconView.setImageResource(backward ? R.drawable.koo_seek_back : R.drawable.koo_seek_forward);
    }
}
