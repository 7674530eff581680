/*
 * Opens and hosts one chat screen. start() puts the session id and type into the intent. onCreate
 * reads them back and titles the screen with the team's name, or with the raw id when the chat is
 * not a team or the team provider does not know it. On first creation only, it places the matching
 * fragment with the same two values as its arguments. The launching intent's extras also drive the
 * menu and the team-info action, and a launch for another session replaces this screen.
 */
package com.ixleria.android.im.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.session.fragment.MessageFragment;
import com.ixleria.android.im.uikit.business.session.fragment.TeamMessageFragment;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Hosts a chat: a team chat ({@link TeamMessageFragment}) or a one-to-one chat
 * ({@link MessageFragment}), titled with the team's name or the account. A team chat's menu
 * opens the team's info.
 */
public class TeamMessageActivity extends BaseActivity {

    /**
     * These keys are shared by the intent extras and the fragment arguments; MessageFragment reads
     * its arguments under the same literal names.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";

    public static void start(Context context, String account, SessionTypeEnum type) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, type);
        // When an instance already exists in the task, the activities above it are cleared and the
        // intent goes to its onNewIntent instead of creating a second screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires a new task when an activity is started from a non-activity context,
        // such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionTypeEnum type = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        Team team = type == SessionTypeEnum.Team ? NimUIKit.getTeamProvider().getTeamById(account) : null;
        setTitle(team != null ? team.getName() : account);
        // After recreation the fragment manager restores the fragment with its saved arguments, so
        // adding one here would stack a duplicate.
        if (savedInstanceState == null) {
            MessageFragment fragment = type == SessionTypeEnum.Team ? new TeamMessageFragment() : new MessageFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_ACCOUNT, account);
            args.putSerializable(EXTRA_TYPE, type);
            fragment.setArguments(args);
            // commitNow runs the transaction before returning, so the fragment is attached when
            // setTeam is called; team may still be null if the provider does not know the id.
            getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, fragment).commitNow();
            if (fragment instanceof TeamMessageFragment) {
                ((TeamMessageFragment) fragment).setTeam(team);
            }
        }
    }

    /** Another chat asked for while this one is on top takes its place. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the first intent and the
        // comparison is always against the session this screen opened with; a request for the same
        // session leaves the current screen as it is.
        if (!TextUtils.equals(intent.getStringExtra(EXTRA_ACCOUNT), getIntent().getStringExtra(EXTRA_ACCOUNT))) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getSerializableExtra(EXTRA_TYPE) == SessionTypeEnum.Team) {
            getMenuInflater().inflate(R.menu.nim_team_message_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_team_info) {
            String teamId = getIntent().getStringExtra(EXTRA_ACCOUNT);
            TeamInfoActivity.start(this, teamId, NimUIKit.getTeamProvider().getTeamById(teamId), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
