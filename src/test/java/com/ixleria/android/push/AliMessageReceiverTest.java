/*
 * Feeds a hand-built push intent to AliMessageReceiver and inspects the notification it posts,
 * using Robolectric's NotificationManager shadow.
 */
package com.ixleria.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.ixleria.android.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A live push shows a notification that opens the home screen on that course. */
@RunWith(RobolectricTestRunner.class)
public class AliMessageReceiverTest {

    @Test
    public void livePushOpensHomeOnItsCourse() {
        Context context = RuntimeEnvironment.getApplication();
        // extraMap is JSON whose imNoticeContent is itself a JSON string, escaped twice here,
        // carrying courseParms.userProductId 42.
        Intent push = new Intent(MessageReceiver.ACTION_RECEIVE)
                .putExtra("title", "直播提醒").putExtra("summary", "直播即将开始")
                .putExtra("extraMap", "{\"imNoticeType\":\"1\",\"_ALIYUN_NOTIFICATION_ID_\":\"77\","
                        + "\"imNoticeContent\":\"{\\\"courseParms\\\":{\\\"userProductId\\\":42}}\"}");
        new AliMessageReceiver().onReceive(context, push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("直播提醒", shadowOf(shown.get(0)).getContentTitle());
        // The saved intent inside the notification's PendingIntent is what a tap would start:
        // MainActivity, with 42 as the course_project_id extra.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(42L, opens.getLongExtra("course_project_id", 0));
    }
}
