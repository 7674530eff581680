package com.ixleria.android.im.uikit.business.team.helper;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * Team names and member roles.
 */
public class TeamHelper {

    /** The team's name, or its id when the team is not known. */
    public static String getTeamName(String teamId) {
        Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        return team == null ? teamId : team.getName();
    }

    public static boolean isMute(TeamMember member) {
        return member != null && member.isMute();
    }

    /** Owner or manager. */
    public static boolean isManager(TeamMember member) {
        return member != null && (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner);
    }
}
