package com.ixleria.android.im.uikit.business.contact.core.provider;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * Loads a team's members before a screen that needs their roles.
 */
public class TeamMemberDataProvider {

    public interface LoadTeamMemberCallback {
        void onResult(boolean success);
    }

    /** The blocking query runs on a worker thread; the callback comes on the main thread. */
    public static void loadTeamMemberDataAsync(final String teamId, final LoadTeamMemberCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TeamMember> members = NIMClient.getService(TeamService.class).queryMemberListBlock(teamId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(!members.isEmpty());
                        }
                    }
                });
            }
        }).start();
    }
}
