package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the live-room SDK's entry points. The classroom itself is not rebuilt: each entry
 * opens {@link RoomActivity}, a plain screen saying which class it would join.
 */
public class RoomUtils {

    public static void startLiveClass(Activity activity, RoomParams params) {
        open(activity, params);
    }

    public static void startPlayBackClass(Activity activity, RoomParams params) {
        open(activity, params);
    }

    private static void open(Activity activity, RoomParams params) {
        Intent intent = new Intent(activity, RoomActivity.class);
        intent.putExtra("RoomParams", params);
        activity.startActivity(intent);
    }
}
