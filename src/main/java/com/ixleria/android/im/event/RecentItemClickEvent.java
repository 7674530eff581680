/*
 * Routes a tapped row by its session type. P2P and team rows go to SessionHelper with the contact
 * id. System rows open OtherActivity with a notice type read from the row's extension, and any
 * other session type does nothing.
 */
package com.ixleria.android.im.event;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.android.im.expand.studymaterial.help.FragmentConstants;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.session.SessionHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * A tap on a row of the messages tab: a chat opens its session; a notice row (live, Q&A,
 * homework) opens its notification list, telling it how many were unread.
 */
public class RecentItemClickEvent {

    public static void onRecentItemClick(Activity activity, RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            SessionHelper.startP2PSession(activity, recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.Team) {
            SessionHelper.startTeamSession(activity, recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.System) {
            Map<String, Object> extension = recent.getExtension();
            // A missing extension map or key leaves type null, which matches none of the cases
            // below.
            Object type = extension == null ? null : extension.get("extension_notify_type");
            int typeId;
            // equals compares against a boxed Integer, so only an Integer value matches; a Long or
            // a String stored under the key falls through to the return. For example, an Integer 2
            // selects TYPE_QUESTION_NOTIFY.
            if (Integer.valueOf(1).equals(type)) {
                typeId = FragmentConstants.TYPE_LIVE_NOTIFY;
            } else if (Integer.valueOf(2).equals(type)) {
                typeId = FragmentConstants.TYPE_QUESTION_NOTIFY;
            } else if (Integer.valueOf(3).equals(type)) {
                typeId = FragmentConstants.TYPE_HOMEWORK_NOTIFY;
            } else {
                // An unknown or missing notice type opens nothing.
                return;
            }
            Intent intent = new Intent(activity, OtherActivity.class);
            intent.putExtra("typeId", typeId);
            // The sender's nick becomes the list title, and the unread count is passed on
            // unchanged.
            intent.putExtra("title", recent.getFromNick());
            intent.putExtra("unreadCount", recent.getUnreadCount());
            activity.startActivity(intent);
        }
    }
}
