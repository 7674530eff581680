/*
 * Tracks homework messages for a team's recent contact under the extension key "homework", stored
 * as a list of JSON strings that each carry a message uuid and title. setRecentContactHomework
 * removes the study material, notice and "ait" keys, appends one entry per message through
 * buildHomeworkExtensionByMessage and saves with MsgService.updateRecent. hasHomeworkExtension and
 * getHomework read the list back, and getHomework returns the title of the final entry.
 * clearRecentContactHomework sets the list to null. For display, a red "[作业]" HTML prefix is added
 * and that marker is coloured in a SpannableString; non-team sessions are skipped everywhere.
 */
package com.ixleria.android.im.uikit.business.recent;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.ixleria.android.im.session.extension.HomeWorkAttachment;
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

public class TeamMemberHomeworkHelper {
    public static final String KEY_HOME_WORK = "homework";

    /**
     * Output is HTML: "abc" becomes the red font tag holding "[作业] " followed by "abc", so it must
     * be rendered as HTML.
     */
    public static String getHomeworkAlertString(String string) {
        String foregroundAlertString = "<font color=\"#ff0000\">[作业] </font>";
        return foregroundAlertString + string;
    }

    /**
     * Colours only a "[作业]" at position 0, using offsets found in content, so content and span
     * must contain the same text; empty input does nothing.
     */
    public static void replaceNoticeForeground(String content, SpannableString span) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(span)) {
            Pattern pattern = Pattern.compile("(\\[作业\\])");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                if (start != 0) {
                    continue;
                }
                int end = matcher.end();
                // Exclusive start and inclusive end: characters later inserted at the marker's end
                // are also drawn red.
                span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Only non-null team messages carrying a HomeWorkAttachment qualify.
     */
    public static boolean isHomeworkMessage(IMMessage message) {

        if (message != null && message.getSessionType() == SessionTypeEnum.Team) {
            if (message.getAttachment() instanceof HomeWorkAttachment) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for a null contact, a non-team session, no extension map, or a homework value that is
     * absent, null after clearing, or an empty list.
     */
    public static boolean hasHomeworkExtension(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    return false;
                }
                // Unchecked cast; any non-List value under "homework" throws ClassCastException.
                List<String> homework = (List<String>) extension.get(KEY_HOME_WORK);
                if (homework == null || homework.isEmpty()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static String getHomework(RecentContact recent) {
        if (hasHomeworkExtension(recent)) {
            Map<String, Object> extension = recent.getExtension();
            if (extension != null) {
                List<String> homework = (List<String>) extension.get(KEY_HOME_WORK);
                if (homework != null && homework.size() > 0) {
                    // Reads the final element, the last one appended; for a two-entry list that is
                    // index 1. An entry with no "title" key yields "".
                    String homeworkJson = homework.get(-1 + homework.size());
                    if (JSON.parseObject(homeworkJson).containsKey("title")) {
                        return JSON.parseObject(homeworkJson).getString("title");
                    }
                }
            }
        }

        return "";
    }

    public static void clearRecentContactHomework(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension != null) {
                    // Nulls the value instead of removing the key, which hasHomeworkExtension
                    // reads as no homework.
                    extension.put(KEY_HOME_WORK, null);
                }
                // Also saves when the map was null, writing a null extension.
                recent.setExtension(extension);
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

    /**
     * Casts the attachment without checking, so only messages with a HomeWorkAttachment may be
     * passed. Unlike the study material helper, the content is not null-checked before getTitle().
     */
    public static void buildHomeworkExtensionByMessage(Map<String, Object> extension, IMMessage message) {
        if (extension != null && message != null) {
            if (message.getSessionType() == SessionTypeEnum.Team) {
                List<String> homework = (List<String>) extension.get(KEY_HOME_WORK);
                if (homework == null) {
                    homework = new ArrayList<String>();
                }
                HomeWorkAttachment attachment = (HomeWorkAttachment) message.getAttachment();
                String title = attachment.getImMessageContent().getTitle();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uuid", message.getUuid());
                    jsonObject.put("title", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String homeworkJson = jsonObject.toString();
                // Identical JSON strings are not added twice, so repeating a message keeps one
                // entry.
                if (!homework.contains(homeworkJson)) {
                    homework.add(homeworkJson);
                }
                // Writes the list back, which matters when it was newly created above.
                extension.put(KEY_HOME_WORK, homework);
            }
        }
    }

    /**
     * Removes the study material, notice and "ait" keys so that homework is the only one of these
     * alerts left. Entries follow the Set's iteration order, which decides the title that
     * getHomework returns.
     */
    public static void setRecentContactHomework(RecentContact recent, Set<IMMessage> messages) {
        if (recent != null && messages != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    extension = new HashMap<String, Object>();
                }
                extension.remove(TeamMemberFileHelper.KEY_TEAMFILE);
                extension.remove(TeamMemberNoticeHelper.KEY_NOTICE);
                extension.remove("ait");
                for (IMMessage message : messages) {
                    buildHomeworkExtensionByMessage(extension, message);
                }
                recent.setExtension(extension);
                // Saves the contact through MsgService so that the stored extension matches the
                // map built here.
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

}
