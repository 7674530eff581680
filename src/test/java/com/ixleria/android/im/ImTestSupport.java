package com.ixleria.android.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.recent.RecentContactsFragment;
import com.ixleria.android.im.uikit.business.session.activity.TeamMessageActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Logs a student in on the stand-in server and in the app (or registers one through the app),
 * opens the messages tab and a team chat from it, and waits for async work.
 */
final class ImTestSupport {

    static StandInServer server;
    static Store.User student;

    static void login() throws Exception {
        server = StandInServer.startShared();
        Store store = server.getStore();
        synchronized (store) {
            student = new Store.User();
            student.id = store.nextId();
            student.name = "小明";
            student.imAccount = "stu" + student.id;
            student.imToken = "tok" + student.id;
            store.sessions.put("sid" + student.id, student);
        }
        User user = new User();
        user.setUser_id(String.valueOf(student.id));
        user.setSid("sid" + student.id);
        UserSession.saveUser(user);
        NimUIKit.setAccount(student.imAccount);
    }

    /** Starts the app from its launcher (the main screen stays behind its signature warning) and waits on the messages tab for the row. */
    static MainActivity messagesTabShowing(final String rowName) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        final RecyclerView rows = messageRows(main);
        waitFor(() -> row(rows, rowName) != null);
        return main;
    }

    static RecyclerView messageRows(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentContactsFragment) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no messages tab");
    }

    static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView nick = rows.getChildAt(i).findViewById(R.id.tv_nickname);
            if (nick != null && name.contentEquals(nick.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the team's row on the messages tab and returns the team chat it opens. */
    static TeamMessageActivity openTeamChat(String teamName) throws Exception {
        MainActivity main = messagesTabShowing(teamName);
        return Robolectric.buildActivity(TeamMessageActivity.class, tapRow(main, teamName)).setup().get();
    }

    /** Taps the named row on the messages tab; returns the chat start it makes. */
    static Intent tapRow(MainActivity main, String name) {
        RecyclerView rows = messageRows(main);
        View row = row(rows, name);
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
