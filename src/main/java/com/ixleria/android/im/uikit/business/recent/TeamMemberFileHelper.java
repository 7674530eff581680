/*
 * Tracks study material messages for a team's recent contact by storing, in its extension map
 * under "teamfile", a list of JSON strings that each hold a message uuid and title.
 * setRecentContactTeamFile removes the homework, notice and "ait" keys, appends one entry per
 * message through buildTeamFileExtensionByMessage and saves the contact with
 * MsgService.updateRecent. hasTeamFileExtension and getFileName read the list back, and
 * getFileName returns the title of the last entry. clearRecentContactTeamFile sets the list to
 * null. The two display helpers prefix a red "[学习资料]" HTML tag and colour that marker in a
 * SpannableString. Every method ignores sessions that are not team sessions.
 */
package com.ixleria.android.im.uikit.business.recent;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.ixleria.android.im.session.extension.StudyMaterialAttachment;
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
 * 群学习资料 {"teamfile":[XXX,YYY,ZZZ]}
 */

public class TeamMemberFileHelper {
    public static final String KEY_TEAMFILE = "teamfile";

    /**
     * Returns HTML, so the caller must render it as HTML; for example "abc" becomes the red font
     * tag wrapping "[学习资料] " followed by "abc".
     */
    public static String getTeamFileAlertString(String string) {
        String foregroundAlertString = "<font color=\"#ff0000\">[学习资料] </font>";
        return foregroundAlertString + string;
    }

    /**
     * Span offsets come from matches in content, so content and span must hold the same text;
     * nothing happens if either is empty.
     */
    public static void replaceTeamFileForeground(String content, SpannableString span) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(span)) {
            Pattern pattern = Pattern.compile("(\\[学习资料\\])");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                // Only a marker at index 0 is coloured, matching the prefix that
                // getTeamFileAlertString builds; later occurrences are left as they are.
                if (start != 0) {
                    continue;
                }
                int end = matcher.end();
                // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the marker also takes
                // the red colour.
                span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * True only for a non-null team message whose attachment is a StudyMaterialAttachment.
     */
    public static boolean isTeamFileMessage(IMMessage message) {

        if (message != null && message.getSessionType() == SessionTypeEnum.Team) {
            if (message.getAttachment() instanceof StudyMaterialAttachment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a null contact, a non-team session, a missing extension map, or a
     * "teamfile" value that is missing, null (as left by clearRecentContactTeamFile) or empty.
     */
    public static boolean hasTeamFileExtension(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    return false;
                }
                // Unchecked cast: a value under this key that is not a List would throw
                // ClassCastException.
                List<String> teamfile = (List<String>) extension.get(KEY_TEAMFILE);
                if (teamfile == null || teamfile.isEmpty()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static String getFileName(RecentContact recent) {
        if (hasTeamFileExtension(recent)) {
            Map<String, Object> extension = recent.getExtension();
            if (extension != null) {
                List<String> teamfile = (List<String>) extension.get(KEY_TEAMFILE);
                if (teamfile != null && teamfile.size() > 0) {
                    // The last element is the most recently appended one; with three entries this
                    // reads index 2.
                    String teamfileJson = teamfile.get(-1 + teamfile.size());
                    // Entries are written with org.json and parsed here with fastjson; an entry
                    // without a "title" key falls through and returns "".
                    if (JSON.parseObject(teamfileJson).containsKey("title")) {
                        return JSON.parseObject(teamfileJson).getString("title");
                    }
                }
            }
        }

        return "";
    }

    public static void clearRecentContactTeamFile(RecentContact recent) {
        if (recent != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension != null) {
                    // Stores null instead of removing the key; hasTeamFileExtension treats null as
                    // no study material.
                    extension.put(KEY_TEAMFILE, null);
                }
                // Runs even when the map is null, so the contact is saved with a null extension.
                recent.setExtension(extension);
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

    /**
     * Only the session type is checked here, so the caller must pass messages whose attachment is
     * a StudyMaterialAttachment, or the cast throws. A missing message content gives an empty
     * title.
     */
    public static void buildTeamFileExtensionByMessage(Map<String, Object> extension, IMMessage message) {
        if (extension != null && message != null) {
            if (message.getSessionType() == SessionTypeEnum.Team) {
                List<String> teamfile = (List<String>) extension.get(KEY_TEAMFILE);
                if (teamfile == null) {
                    teamfile = new ArrayList<String>();
                }
                StudyMaterialAttachment attachment = (StudyMaterialAttachment) message.getAttachment();
                String title = attachment.getImMessageContent() != null ? attachment.getImMessageContent().fileName : "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uuid", message.getUuid());
                    jsonObject.put("title", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String teamfileJson = jsonObject.toString();
                // Duplicates are detected by exact string equality, so the same message added
                // twice keeps only one entry.
                if (!teamfile.contains(teamfileJson)) {
                    teamfile.add(teamfileJson);
                }

                // Needed for a list created above, which is not yet in the map.
                extension.put(KEY_TEAMFILE, teamfile);
            }
        }
    }

    /**
     * After this call only the study material list is kept of the three alert kinds, plus any
     * other keys already present. Messages are appended in the Set's iteration order, which
     * decides the entry that getFileName treats as latest.
     */
    public static void setRecentContactTeamFile(RecentContact recent, Set<IMMessage> messages) {
        if (recent != null && messages != null) {
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                Map<String, Object> extension = recent.getExtension();
                if (extension == null) {
                    extension = new HashMap<String, Object>();
                }
                extension.remove(TeamMemberHomeworkHelper.KEY_HOME_WORK);
                extension.remove(TeamMemberNoticeHelper.KEY_NOTICE);
                extension.remove("ait");
                for (IMMessage message : messages) {
                    buildTeamFileExtensionByMessage(extension, message);
                }
                recent.setExtension(extension);
                // Persists the changed extension through the SDK so later reads of the recent
                // contact see it.
                NIMClient.getService(MsgService.class).updateRecent(recent);
            }
        }
    }

}
