package com.ixleria.android.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.course.live.model.LiveItem;

import java.util.List;

/**
 * Full-screen player of a live's replay videos (node_list, node_select_id): names the video it
 * plays.
 */
public class DoubleTeacherVideoFullScreenActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LiveItem> items = (List<LiveItem>) getIntent().getSerializableExtra("node_list");
        long selected = getIntent().getLongExtra("node_select_id", 0);
        TextView text = new TextView(this);
        if (items != null) {
            for (LiveItem item : items) {
                if (item.getVideoID() == selected) {
                    text.setText(item.getName());
                }
            }
        }
        setContentView(text);
    }
}
