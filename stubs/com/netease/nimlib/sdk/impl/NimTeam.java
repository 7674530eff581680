package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the NetEase IM SDK stand-in: a team as the in-process cloud keeps it, with its members.
 */
public class NimTeam implements Team {
    final String id;
    String name;
    final String creator;
    final List<Member> members = new ArrayList<>();
    TeamAllMuteModeEnum muteMode = TeamAllMuteModeEnum.Cancel;
    TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

    NimTeam(String id, String name, String creator) {
        this.id = id;
        this.name = name;
        this.creator = creator;
    }

    Member member(String account) {
        for (Member m : members) {
            if (m.account.equals(account)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    @Override
    public boolean isMyTeam() {
        return member(NimCloud.get().account) != null;
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return notifyType;
    }

    @Override
    public TeamAllMuteModeEnum getMuteMode() {
        return muteMode;
    }

    /** A team member. */
    public static class Member implements TeamMember {
        final String tid;
        final String account;
        TeamMemberType type;
        boolean mute;

        Member(String tid, String account, TeamMemberType type) {
            this.tid = tid;
            this.account = account;
            this.type = type;
        }

        @Override
        public String getTid() {
            return tid;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }

        @Override
        public boolean isMute() {
            return mute;
        }
    }
}
