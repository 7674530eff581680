package com.widget.Interface;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's classroom: shows which class, in which mode, would be joined.
 */
public class RoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoomParams params = (RoomParams) getIntent().getSerializableExtra("RoomParams");
        // as the recorded-class player reads it: playMode 2 plays a local copy, any other plays online
        String mode = params.playMode == 2 ? "local copy" : "online";
        TextView text = new TextView(this);
        text.setText("Would join class " + params.classId + " (" + mode + ") as " + params.customer);
        setContentView(text);
    }
}
