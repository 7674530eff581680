package com.ixleria.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.RxBus;

/**
 * Renews a downloaded video whose play right expired ("currentVideo"; "isPlay" when the player
 * asked): the renewal is announced on the app bus (what 10045, obj the video) for the download
 * part to fetch it again, and the service ends.
 */
public class UpDateTimeOutVideoService extends Service {
    public static final int MSG_RENEW_VIDEO = 10045;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Video video = intent == null ? null : (Video) intent.getSerializableExtra("currentVideo");
        if (video != null) {
            Message msg = Message.obtain();
            msg.what = MSG_RENEW_VIDEO;
            msg.obj = video;
            msg.arg1 = intent.getBooleanExtra("isPlay", false) ? 1 : 0;
            RxBus.getInstance().post(msg);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
