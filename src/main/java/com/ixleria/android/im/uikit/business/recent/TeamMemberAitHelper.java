/*
 * Tracks team mentions of the current user. isAitMessage checks a message's remote extension.
 * setRecentContactAited stores the uuids of the mentioning messages under the same key in the
 * recent contact's local extension and saves it through the SDK. hasAitExtension reads that mark
 * back. clearRecentContactAited writes null under the key, which hasAitExtension then treats as no
 * mention. Only team sessions are handled; other session types are returned early.
 */
package com.ixleria.android.im.uikit.business.recent;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * "Someone mentioned you" on a team's row: a team message whose remote extension "ait" lists the
 * user's account marks the recent contact (extension key "ait") until cleared.
 */
public class TeamMemberAitHelper {

    public static final String KEY_AIT = "ait";

    @SuppressWarnings("unchecked")
    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team || message.getRemoteExtension() == null) {
            return false;
        }
        Object ait = message.getRemoteExtension().get(KEY_AIT);
        // A value under the key that is not a List never counts as a mention. The current account
        // is then looked up in the list with contains.
        return ait instanceof List && ((List<String>) ait).contains(NimUIKit.getAccount());
    }

    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> messages) {
        if (recent == null || messages == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return;
        }
        Map<String, Object> extension = recent.getExtension();
        // A recent with no extension gets a fresh map, so the key can always be written.
        if (extension == null) {
            extension = new HashMap<>();
        }
        List<String> uuids = new ArrayList<>();
        for (IMMessage message : messages) {
            uuids.add(message.getUuid());
        }
        // This replaces any earlier uuid list rather than adding to it. An empty message set
        // stores an empty list, which hasAitExtension reads as no mention.
        extension.put(KEY_AIT, uuids);
        recent.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recent);
    }

    public static void clearRecentContactAited(RecentContact recent) {
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team || recent.getExtension() == null) {
            return;
        }
        recent.getExtension().put(KEY_AIT, null);
        NIMClient.getService(MsgService.class).updateRecent(recent);
    }

    public static boolean hasAitExtension(RecentContact recent) {
        Map<String, Object> extension = recent == null ? null : recent.getExtension();
        Object ait = extension == null ? null : extension.get(KEY_AIT);
        return ait instanceof List && !((List<?>) ait).isEmpty();
    }
}
