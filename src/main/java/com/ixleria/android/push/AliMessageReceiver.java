/*
 * Turns push notifications from the Alibaba Cloud push SDK into local notifications that open
 * MainActivity. onNotification logs the payload and passes it to switchWhatNotification, which
 * reads the "imNoticeType" extra and sends type "1" to liveNotification and type "2" to
 * questionNotication. Each handler parses the "imNoticeContent" JSON string into its own model and
 * copies one id into the launch intent. It then takes a notification id from getNofifyID and shows
 * the notification through NotificationUtils in the DefaultNotifyBuilder style.
 */
package com.ixleria.android.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.push.config.DefaultNotifyBuilder;
import com.ixleria.android.push.model.LiveNotificationDao;
import com.ixleria.android.push.model.QuestionNotificationDao;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NotificationUtils;

import java.util.Map;

/**
 * 消息接收类(推送成功回执)
 */
public class AliMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";
    public static String EXTRA_FROM_ALI_NOTIFICATION = "from_ali_notification";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.log("title: " + title + ", summary: " + summary +", extraMap: " + extraMap );
        switchWhatNotification(context, title, summary, extraMap);
    }

    /**
     * These callbacks have empty bodies, so pass-through messages, opens, clicks, in-app arrivals
     * and removals trigger nothing in the app.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /**
     * 处理无动作通知点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    /**
     * 处理Notification推送到达事件
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

    private void switchWhatNotification(Context context, String title, String summary,  Map<String, String> extraMap) {
        // A missing key makes String.valueOf return the text "null", which falls to the default
        // branch, so absent or unknown types show no notification.
        String notificationType = String.valueOf(extraMap.get("imNoticeType"));
        switch (notificationType) {
            case "1":
                // Malformed content makes fastjson throw JSONException; catching it in each branch
                // drops only that notification and keeps the receiver running.
                try {
                    liveNotification(context, title, summary, extraMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                try {
                    questionNotication(context, title, summary, extraMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void liveNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LiveNotificationDao liveNotificationDao = JSON.parseObject(extraMap.get("imNoticeContent"), LiveNotificationDao.class);
        int nofifyID = getNofifyID(extraMap);
        Intent intent = new Intent(context, MainActivity.class);
        // If parsing yields null or there is no courseParms, MainActivity still opens, just
        // without the course_project_id extra.
        if (liveNotificationDao != null && liveNotificationDao.getCourseParms() != null) {
            intent.putExtra("course_project_id", liveNotificationDao.getCourseParms().getUserProductId());
        }
        // CLEAR_TOP removes activities stacked above an existing MainActivity, so the tap lands on
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is also the request code, so notifications with different ids keep
        // separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras when an id
        // repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nofifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.showNotification(DefaultNotifyBuilder.getInstance(), context, title, summary, pendingIntent);
    }


    private void questionNotication(Context context, String title, String summary, Map<String, String> extraMap) {
        QuestionNotificationDao questionNotificationDao = JSON.parseObject(extraMap.get("imNoticeContent"), QuestionNotificationDao.class);
        int nofifyID = getNofifyID(extraMap);
        Intent intent = new Intent(context, MainActivity.class);
        // Same path as liveNotification, but the extra is question_id, taken from qaParms.
        if (questionNotificationDao != null && questionNotificationDao.getQaParms() != null) {
            intent.putExtra("question_id", questionNotificationDao.getQaParms().getQuestionId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nofifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.showNotification(DefaultNotifyBuilder.getInstance(), context, title, summary, pendingIntent);
    }

    /***************************************** 私有的方法 *****************************************/
    private int getNofifyID(Map<String, String> extraMap) {
        // This is the fallback when the SDK id is absent or not numeric. The cast keeps only the
        // low 32 bits of the uptime, e.g. 5,000,000,000 ms becomes 705,032,704.
        int nofifyID = (int) SystemClock.uptimeMillis();
        if (extraMap.containsKey("_ALIYUN_NOTIFICATION_ID_")) {
            try {
                // A NumberFormatException is swallowed, which leaves the uptime fallback in place.
                nofifyID = Integer.parseInt(extraMap.get("_ALIYUN_NOTIFICATION_ID_"));
            } catch (NumberFormatException e) {

            }
        }
        return nofifyID;
    }

}
