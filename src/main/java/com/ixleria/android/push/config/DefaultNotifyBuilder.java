/*
 * Supplies the app's default notification style as one eagerly created shared instance. Each
 * getNotifyBuilder call returns a fresh NotificationCompat.Builder with icons, accent color,
 * timestamp, maximum priority, public lock-screen visibility, auto-cancel, vibration and the
 * default notification sound, and callers add the title, text and intent on top.
 */
package com.ixleria.android.push.config;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.ixleria.android.oldclass.R;

/**
 * 默认的通知栏样式
 */

public class DefaultNotifyBuilder implements INotifyBuilder {

    private static DefaultNotifyBuilder instance = new DefaultNotifyBuilder();

    private DefaultNotifyBuilder() {}

    public static INotifyBuilder getInstance() {
        return instance;
    }

    @Override
    public NotificationCompat.Builder getNotifyBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.nim_notification_small_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_login_logo)); // 设置通知的大图标
        builder.setColor(context.getResources().getColor(R.color.attach_c_0e9a9e));
        builder.setWhen(System.currentTimeMillis());// 设置时间为当前
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        // The pattern waits 0 ms, vibrates 100 ms, pauses 500 ms, then vibrates 100 ms.
        builder.setVibrate(new long[] {0, 100, 500, 100});
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Only DEFAULT_LIGHTS is set, so system defaults do not replace the explicit sound and
        // vibration above.
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        return builder;
    }
}
