/*
 * Checks the messages tab (RecentContactsFragment) after IM login. The first test seeds the IM
 * cloud with a team message and a P2P message and seeds the Store with two notifications. It hosts
 * the fragment on its own, pushes the server's last-messages response into it, and listens on
 * RxBus for the unread count the tab reports. The second test starts from a user registered
 * through UserCentreTest.register and opens the real MainActivity from its launcher intent. That
 * checks that IM login happens during startup and that a team message already in the cloud reaches
 * the tab.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.ImApiProvider;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.uikit.business.recent.RecentContactsFragment;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageResponseModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.UserCentreTest;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.server.ImEndpoints;
import com.ixleria.server.Store;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.impl.NimCloud;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

/**
 * After IM login the messages tab lists the sessions and the notice rows, and reports the unread
 * count; a user registered through the app logs in to IM there.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsTest {

    @Test
    public void messagesTabListsSessionsAndNoticeRowsWithUnreadCount() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        NimCloud.get().registerAccount("teacher1", "t");
        NimCloud.get().createTeam("t6", "三年二班", "teacher1", student.imAccount);
        // Waiting for LOGINED before sending means both messages below arrive in a logged-in
        // session and show up in the student's recent contacts.
        IMMainManager.loginIM(student.imAccount, student.imToken);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NIMClient.getStatus() == StatusCode.LOGINED;
            }
        });
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t6", SessionTypeEnum.Team, "明天交作业"));
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage(student.imAccount, SessionTypeEnum.P2P, "来办公室一趟"));
        // The homework notification is expected on the 作业通知 row and the plain-text one on the 系统通知
        // row, as asserted below.
        ImEndpoints.addNotification(server.getStore(), student.id, 3, "{\"imNoticeContent\":{\"noticeContent\":\"新作业\","
                + "\"noticeTime\":\"0\",\"homeworkParms\":{\"title\":\"读后感\",\"tid\":\"t6\",\"homeworkId\":9}}}");
        ImEndpoints.addNotification(server.getStore(), student.id, 0, "系统维护通知");
        // MIN_VALUE stands for "no count reported yet", so the initial value can never satisfy the
        // wait for exactly 1.
        final AtomicInteger unread = new AtomicInteger(Integer.MIN_VALUE);
        RxBus.getInstance().toObservable(Message.class).subscribe(new Consumer<Message>() {
            public void accept(Message m) {
                // Only bus messages whose what is 10049 carry the count; each one overwrites the
                // last, so the wait sees the latest.
                if (m.what == 10049) {
                    unread.set(m.getData().getInt("unreadCount"));
                }
            }
        });

        // A plain FragmentActivity hosts the fragment by itself, so MainActivity's startup plays
        // no part in this test.
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        final RecentContactsFragment fragment = new RecentContactsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Gives the fragment two seconds of looper time for its own first load before the
        // notification rows are pushed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        // Fetches the last messages synchronously (blockingFirst) with the session's sid, through
        // the same request-map builder the app uses, and hands the result to the fragment.
        fragment.setNotification(ImApiProvider.getImApi().getLastMessages(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params)).blockingFirst(), true);

        final RecyclerView rows = main.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four rows: the team, the teacher1 P2P session and the two notification rows; the
                // reported unread count must also be exactly 1.
                return rows.getChildCount() == 4 && unread.get() == 1;
            }
        });
        View team = row(rows, "三年二班");
        assertEquals("明天交作业", text(team, R.id.tv_message));
        assertEquals("1", text(team, R.id.unread_number_tip));
        // The homework row shows noticeContent followed by the homework title in 【】.
        assertEquals("新作业【读后感】", text(row(rows, "作业通知"), R.id.tv_message));
        assertEquals("系统维护通知", text(row(rows, "系统通知"), R.id.tv_message));
        // The P2P session row is labelled with the sender's account name, teacher1.
        assertEquals("1", text(row(rows, "teacher1"), R.id.unread_number_tip));
    }

    @Test
    public void userRegisteredThroughTheAppLogsInToImOnTheMessagesTab() throws Exception {
        // No login() here: the user, their session and their IM account all come from registering
        // through the app.
        Store.User user = UserCentreTest.register("13800000181");
        NimCloud.get().createTeam("t18", "五年三班", "teacher1", user.imAccount);
        NimCloud.get().sendAs("teacher1", MessageBuilder.createTextMessage("t18", SessionTypeEnum.Team, "欢迎新同学"));

        // messagesTabShowing launches MainActivity from the launcher intent and waits for the team
        // row, so IM login must have happened during startup.
        MainActivity main = ImTestSupport.messagesTabShowing("五年三班");
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("欢迎新同学", text(ImTestSupport.row(ImTestSupport.messageRows(main), "五年三班"), R.id.tv_message));
    }

    /**
     * Unlike ImTestSupport.row, this throws when no row matches, and it also fails on any row that
     * lacks tv_nickname.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.tv_nickname))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
