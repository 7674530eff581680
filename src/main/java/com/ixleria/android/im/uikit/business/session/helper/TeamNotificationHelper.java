/*
 * Returns the attachment's own text for a team event message, or an empty string when there is no
 * attachment.
 */
package com.ixleria.android.im.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

/**
 * The text of a team event message.
 */
public class TeamNotificationHelper {

    public static String getTeamNotificationText(String teamId, String fromAccount, NotificationAttachment attachment) {
        return attachment == null ? "" : attachment.getText();
    }
}
