/*
 * Process-wide static holder for the UI kit. init stores the application context, and setAccount
 * records the logged-in account that other code, such as the team mention check, compares against.
 * Screens register for user, contact and team changes through fixed observer lists. The team
 * provider reads teams and members through the IM SDK's blocking team queries, and
 * startContactSelector launches the selector screen with its options in the intent. The statics
 * are shared by every caller: getContext returns null until init runs, and getAccount returns null
 * until setAccount runs.
 */
package com.ixleria.android.im.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.business.contact.selector.activity.ContactSelectActivity;

import java.util.ArrayList;
import java.util.List;

import com.ixleria.android.im.uikit.api.model.contact.ContactChangedObserver;
import com.ixleria.android.im.uikit.api.model.main.OnlineStateContentProvider;
import com.ixleria.android.im.uikit.api.model.team.TeamDataChangedObserver;
import com.ixleria.android.im.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.ixleria.android.im.uikit.api.model.user.UserInfoObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * The IM UI kit's entry: the app context, the logged-in IM account, and team data.
 */
public class NimUIKit {

    /**
     * The application context rather than the caller's, so this static field never keeps an
     * Activity alive.
     */
    private static Context context;
    private static String account;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static final TeamProvider teamProvider = new TeamProvider();
    private static final ObserverList<UserInfoObserver> userInfoObservable = new ObserverList<>();
    private static final ObserverList<ContactChangedObserver> contactChangedObservable = new ObserverList<>();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();

    /**
     * Only the context is taken from the arguments. The options are not read here, and the account
     * is set separately through setAccount.
     */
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

    public static ObserverList<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ObserverList<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    /** Opens the contact selector; its result comes back under requestCode. */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_DATA, option);
        // Only an Activity can receive the result under requestCode. Any other context must start
        // a new task, and startActivity delivers no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /** Teams and members of the logged-in account, from the IM SDK. */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }

        /** The team, answered on the main thread (code 200, or 404 when there is no such team). */
        public void fetchTeamById(final String teamId, final SimpleCallback<Team> callback) {
            // Posting defers the work to the main looper, so the blocking query runs on the main
            // thread. A call made from the main thread returns before the callback fires.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Team team = getTeamById(teamId);
                    // Success and the code follow only from whether the team was found. A missing
                    // team gives false, null and 404; a found one gives true, the team and 200.
                    callback.onResult(team != null, team, team != null ? 200 : 404);
                }
            });
        }

        public TeamMember getTeamMember(String teamId, String account) {
            return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        }
    }

    /** Observers of one kind of change. */
    public static class ObserverList<T> {
        final List<T> observers = new ArrayList<>();

        /**
         * Registering the same observer twice keeps one entry because of the contains check, and
         * unregistering an absent observer changes nothing. Observers are matched with equals.
         */
        public void registerObserver(T observer, boolean register) {
            if (register) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            } else {
                observers.remove(observer);
            }
        }
    }

    /** Observers of team and team-member changes. */
    public static class TeamChangedObservable {
        /**
         * Team and member observers are kept in separate lists, each with the same duplicate rule.
         */
        final ObserverList<TeamDataChangedObserver> teams = new ObserverList<>();
        final ObserverList<TeamMemberDataChangedObserver> members = new ObserverList<>();

        public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
            teams.registerObserver(observer, register);
        }

        public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
            members.registerObserver(observer, register);
        }
    }
}
