/*
 * Produces a notification builder that already carries a style, from a Context.
 */
package com.ixleria.android.push.config;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 本地通知栏 Builder
 */

public interface INotifyBuilder {
    NotificationCompat.Builder getNotifyBuilder(Context context);
}
