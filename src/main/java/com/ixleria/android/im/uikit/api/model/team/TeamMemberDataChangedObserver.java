/*
 * Callbacks for team members that were updated or removed, each batch passed as a list.
 */
package com.ixleria.android.im.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Team members that changed or left. */
public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
