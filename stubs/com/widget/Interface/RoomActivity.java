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
        String mode = params.playMode == 1 ? "live" : params.loaclPlayPath != null ? "local replay" : "replay";
        TextView text = new TextView(this);
        text.setText("Would join class " + params.classId + " (" + mode + ") as " + params.customer);
        setContentView(text);
    }
}
