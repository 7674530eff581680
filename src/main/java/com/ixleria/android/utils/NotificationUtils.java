/*
 * Posts a single notification: the given builder supplies the base style, then the title, text and
 * tap intent are set on it, and the system notification service shows it.
 */
package com.ixleria.android.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ixleria.android.push.config.INotifyBuilder;

/**
 * Shows a notification in the style of the given builder that opens the given intent.
 */
public class NotificationUtils {

    public static void showNotification(INotifyBuilder notifyBuilder, Context context, String title, String content,
                                        PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = notifyBuilder.getNotifyBuilder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the uptime in milliseconds cast to int, so notifications posted at different
        // moments get different ids and appear side by side instead of replacing one another; past
        // Integer.MAX_VALUE the cast wraps, e.g. 3000000000 becomes -1294967296.
        manager.notify((int) SystemClock.uptimeMillis(), builder.build());
    }
}
