package com.ixleria.android.im.uikit.api;

import android.content.Context;

import com.ixleria.android.im.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * The IM UI kit's entry: the app context, the logged-in IM account, and team data.
 */
public class NimUIKit {

    private static Context context;
    private static String account;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static final TeamProvider teamProvider = new TeamProvider();

    public static void init(Context appContext, UIKitOptions options) {
        context = appContext.getApplicationContext();
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /** Teams and members of the logged-in account, from the IM SDK. */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }

        public TeamMember getTeamMember(String teamId, String account) {
            return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        }
    }
}
