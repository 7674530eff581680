package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;

import com.dramevel.koo_main.widget.PlayBackMainActivity;

/**
 * Entry to the koo player: opens the recorded-class playback for the given room.
 */
public class RoomUtils {
    public static void startPlayBackClass(Activity activity, RoomParams roomParams) {
        Intent intent = new Intent(activity, PlayBackMainActivity.class);
        intent.putExtra("RoomParams", roomParams);
        activity.startActivity(intent);
    }
}
