/*
 * Tests the my tab, hosted in a bare FragmentActivity, against StandInServer. The edit test
 * registers an account and session in the shared Store and saves a matching local user. It opens
 * the nickname input from the tab and saves a new nickname. It then checks the server profile, the
 * saved local user and, after the input's result is handed back to the host, the tab's labels. The
 * back test checks that the input's back button leaves the result cancelled. waitFor idles the
 * main looper between polls because the save runs asynchronously.
 */
package com.ixleria.android.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.home.my.myinfo.MyInfoInputActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.Callable;

/** The my tab against the server stand-in: a profile field is edited, saved on the server and shown back. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void editedNicknameIsSavedOnTheServerAndShownOnTheTab() throws Exception {
        Store store = StandInServer.startShared().getStore();
        Store.User account = new Store.User();
        account.id = store.nextId();
        account.phone = "13700000001";
        account.name = "user1";
        store.usersByPhone.put(account.phone, account);
        // The account can be found by phone and by session id sid-my-1, and the local user saved
        // below carries the same id and sid.
        store.sessions.put("sid-my-1", account);
        User user = new User();
        user.setUser_id(String.valueOf(account.id));
        user.setUser_name("user1");
        user.setSid("sid-my-1");
        UserSession.saveUser(user);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFramentByKotlin tab = MyFramentByKotlin.Companion.newInstance();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals("user1", text(host, R.id.tv_my_user));

        host.findViewById(R.id.ll_my_nickname).performClick();
        ShadowActivity shadowHost = shadowOf(host);
        // The IntentForResult keeps the intent needed later to return the input's result to the
        // host.
        ShadowActivity.IntentForResult edit = shadowHost.getNextStartedActivityForResult();
        Activity input = Robolectric.buildActivity(MyInfoInputActivity.class, edit.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_content)).setText("小明");
        input.findViewById(R.id.btn_right_menu).performClick();
        // The lambda gives null, not false, while waiting. waitFor stops on any non-null value, so
        // false would end the wait at once.
        waitFor(() -> input.isFinishing() ? true : null);

        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // Only the first profiles row is read, so the table is expected to hold this account's
        // profile alone.
        Map<String, Object> profile = store.table("profiles").get(0);
        assertEquals("小明", profile.get("nick_name"));
        assertEquals("小明", UserSession.loadUser().getNick_name());
        assertEquals("sid-my-1", UserSession.loadUser().getSid());
        shadowHost.receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("小明", text(host, R.id.tv_my_nickname));
        assertEquals("小明", text(host, R.id.tv_my_user));
    }

    @Test
    public void backLeavesTheProfileInputCancelled() throws Exception {
        StandInServer.startShared();
        Intent edit = tapRow(R.id.ll_my_nickname, MyInfoInputActivity.class);
        Activity input = Robolectric.buildActivity(MyInfoInputActivity.class, edit).setup().get();
        ((EditText) input.findViewById(R.id.et_content)).setText("小红");
        // The back button finishes the input with its result code still at RESULT_CANCELED.
        input.findViewById(R.id.imgBack).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
    }

    /** Shows the my tab in a host screen, taps one of its rows and gives the intent of the screen it starts. */
    public static Intent tapRow(int row, Class<?> screen) {
        // Each call builds a fresh host and tab, and the assertion fails the calling test if the
        // row starts another screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFramentByKotlin.Companion.newInstance()).commitNow();
        host.findViewById(row).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the value is there (server calls run on Rx io threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // At most 500 rounds run, each with a 10 ms sleep, which is about five seconds plus idle
        // time, before failing with timed out.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
