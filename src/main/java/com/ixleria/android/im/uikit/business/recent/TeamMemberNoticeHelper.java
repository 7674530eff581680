/*
 * Tracks team notice messages in a recent contact's extension under "notice", as a list of JSON
 * strings that each hold a message uuid and the notice title. setRecentContactNoticeed removes the
 * study material, homework and "ait" keys, appends an entry for each message through
 * buildNoticeExtensionByMessage and saves with MsgService.updateRecent. hasNoticeExtension and
 * getNotice read back the title of the last entry, and clearRecentContactNoticeed sets the list to
 * null. Display helpers put a red "[群公告]" HTML prefix on text and colour that marker in a
 * SpannableString. Sessions other than team sessions are ignored.
 */
package com.ixleria.android.im.uikit.business.recent;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.ixleria.android.im.session.extension.NoticeAttachment;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告 {"notice":[XXX,YYY,ZZZ]}
 */

public class TeamMemberNoticeHelper {
    public static final String KEY_NOTICE = "notice";

    /**
     * Produces HTML, for example "abc" becomes the red font tag containing "[群公告] " followed by
     * "abc"; plain text views would show the tags literally.
     */
    public static String getNoticeAlertString(String string) {
        String foregroundAlertString = "<font color=\"#ff0000\">[群公告] </font>";
        return foregroundAlertString + string;
    }

    /**
     * Match offsets are taken from content and applied to span, so both must hold the same text;
     * only a marker starting at index 0 is coloured, and empty input is skipped.
     */
    public static void replaceNoticeForeground(String content, SpannableString span) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(span)) {
            Pattern pattern = Pattern.compile("(\\[群公告\\])");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                if (start != 0) {
                    continue;
                }
                int end = matcher.end();
                // With SPAN_EXCLUSIVE_INCLUSIVE, text typed or inserted directly after the marker
                // extends the red span.
                span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * True only when a non-null team message has a NoticeAttachment.
     */
    public static boolean isNoticeMessage(IMMessage message) {

        if (message != null && message.getSessionType() == SessionTypeEnum.Team) {
            if (message.getAttachment() instanceof NoticeAttachment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for null, non-team sessions, a missing map, or a notice list that is missing,
     * null after clearing, or empty.
     */
    public static boolean hasNoticeExtension(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    return false;
                }
                // Unchecked cast: a stored value of another type makes this throw
                // ClassCastException.
                List<String> notice = (List<String>) extension.get(KEY_NOTICE);
                if (notice == null || notice.isEmpty()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static String getNotice(RecentContact recent) {
        if (hasNoticeExtension(recent)) {
            Map<String, Object> extension = recent.getExtension();
            if (extension != null) {
                List<String> notice = (List<String>) extension.get(KEY_NOTICE);
                if (notice != null && notice.size() > 0) {
                    // The newest entry is the last one; with four entries this reads index 3. It
                    // returns "" if the entry lacks "title".
                    String noticeJson = notice.get(-1 + notice.size());
                    if (JSON.parseObject(noticeJson).containsKey("title")) {
                        return JSON.parseObject(noticeJson).getString("title");
                    }
                }
            }
        }

        return "";
    }

    public static void clearRecentContactNoticeed(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension != null) {
                    // A null value rather than a removed key; hasNoticeExtension reads null as no
                    // pending notice.
                    extension.put(KEY_NOTICE, null);
                }
                // Reached even with a null map, which is then saved as the extension.
                recent.setExtension(extension);
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

    /**
     * The attachment cast is unchecked, so the caller must pass only notice messages; the stored
     * title comes from getNoticeTitle() on the message content.
     */
    public static void buildNoticeExtensionByMessage(Map<String, Object> extension, IMMessage message) {
        if (extension != null && message != null) {
            if (message.getSessionType() == SessionTypeEnum.Team) {
                List<String> notice = (List<String>) extension.get(KEY_NOTICE);
                if (notice == null) {
                    notice = new ArrayList<String>();
                }
                NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
                String noticeContent = attachment.getImMessageContent().getNoticeTitle();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uuid", message.getUuid());
                    jsonObject.put("title", noticeContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String noticeJson = jsonObject.toString();
                // Compared as whole strings, so one message processed twice gives one entry.
                if (!notice.contains(noticeJson)) {
                    notice.add(noticeJson);
                }
                // Writes the list into the map, which is required when the list was created above.
                extension.put(KEY_NOTICE, notice);
            }
        }
    }

    /**
     * After this call notices are the only one of the three alerts kept, and "ait" is dropped too.
     * Messages are appended in the Set's iteration order, which decides the title that getNotice
     * reports.
     */
    public static void setRecentContactNoticeed(RecentContact recent, Set<IMMessage> messages) {
        if (recent != null && messages != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    extension = new HashMap<String, Object>();
                }
                extension.remove(TeamMemberFileHelper.KEY_TEAMFILE);
                extension.remove(TeamMemberHomeworkHelper.KEY_HOME_WORK);
                extension.remove("ait");
                for (IMMessage message : messages) {
                    buildNoticeExtensionByMessage(extension, message);
                }
                recent.setExtension(extension);
                // Persists the updated extension with the SDK's recent-contact update.
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

}
