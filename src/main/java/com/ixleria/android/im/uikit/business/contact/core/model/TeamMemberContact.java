/*
 * Adapts an SDK TeamMember to IContact with type TYPE_TEAM_MEMBER. Both the id and the display
 * name are the member's account, so the row shows the account rather than a nickname.
 */
package com.ixleria.android.im.uikit.business.contact.core.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * A team member as a contact row.
 */
public class TeamMemberContact implements IContact {

    private final TeamMember teamMember;

    public TeamMemberContact(TeamMember teamMember) {
        this.teamMember = teamMember;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    @Override
    public String getContactId() {
        return teamMember.getAccount();
    }

    @Override
    public int getContactType() {
        return TYPE_TEAM_MEMBER;
    }

    @Override
    public String getDisplayName() {
        return teamMember.getAccount();
    }
}
