package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;

import com.dramevel.koo_main.widget.PlayBackMainActivity;

/**
 * Stand-in for the live-room SDK's entry points. A live classroom is not rebuilt: a live opens
 * {@link RoomActivity}, a plain screen saying which class it would join. A recorded class opens the
 * app's own recorded-class player.
 */
public class RoomUtils {

    public static void startLiveClass(Activity activity, RoomParams params) {
        open(activity, params);
    }

    public static void startPlayBackClass(Activity activity, RoomParams params) {
        Intent intent = new Intent(activity, PlayBackMainActivity.class);
        intent.putExtra("RoomParams", params);
        activity.startActivity(intent);
    }

    private static void open(Activity activity, RoomParams params) {
        Intent intent = new Intent(activity, RoomActivity.class);
        intent.putExtra("RoomParams", params);
        activity.startActivity(intent);
    }
}
