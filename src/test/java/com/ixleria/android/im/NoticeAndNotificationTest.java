/*
 * Exercises the team notice list, the notice detail and the homework-notification screens against
 * the shared server's Store and the in-process IM cloud. Each test first calls ImTestSupport.login
 * so the student, their sid session and their IM account exist. Rows are seeded straight into
 * Store tables through ImEndpoints. Each screen is reached by capturing the intent the previous
 * activity started and building the next activity from it. waitFor pumps the main looper until
 * async loads show up, and read marks are checked by scanning Store tables, plus one unread badge
 * on the messages tab.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeFragment;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;
import com.netease.nimlib.sdk.impl.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A team's notices list (pinned first) and open (marked read); homework notifications list; a
 * homework notification opened from its push stays read.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndNotificationTest {

    @Test
    public void noticesAndNotificationsLoad() throws Exception {
        login();
        ImEndpoints.addNotice(server.getStore(), "t2", "开学通知", "周一开学", "王老师", 2);
        // Only the second notice's id is kept, because only that notice is opened and then looked
        // up in im_notice_read.
        final int later = ImEndpoints.addNotice(server.getStore(), "t2", "放假通知", "周五放假", "王老师", 1);

        // A bare Activity acts as the launcher, so the intent that startImTeamNoticeFragment fires
        // can be taken from its shadow and used to build OtherActivity.
        Activity chat = Robolectric.setupActivity(Activity.class);
        ImTeamNoticeFragment.startImTeamNoticeFragment(chat, "t2");
        Activity notices = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        final RecyclerView rows = notices.findViewById(R.id.rc_team_notice);
        // XRecyclerView's refresh header is row 0; the notices follow it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An exact count of 3 means both notices are bound, so rows 1 and 2 can be read
                // safely.
                return rows.getChildCount() == 3;
            }
        });
        assertEquals("开学通知", text(rows.getChildAt(1), R.id.tv_im_team_notice_title));
        assertEquals("放假通知", text(rows.getChildAt(2), R.id.tv_im_team_notice_title));

        // Clicks the inner ll_im_team_notice layout of row 2 (放假通知), which is the notice whose id
        // is held in later.
        rows.getChildAt(2).findViewById(R.id.ll_im_team_notice).performClick();
        Activity detail = Robolectric.buildActivity(OtherActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        // The body shown on the detail screen proves the click passed along the right notice.
        assertEquals("周五放假", text(detail.getWindow().getDecorView(), R.id.tv_im_announcement_detail_content));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The read mark is written asynchronously, so this polls for a row that matches
                // both the opened notice id and the student's IM account; rows for other notices
                // or accounts don't count.
                for (Map<String, Object> row : server.getStore().table("im_notice_read")) {
                    if (row.get("noticeId").equals(later) && student.imAccount.equals(row.get("accid"))) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The team has to exist in the IM cloud so the notification row can show the class name
        // for tid t2 that is asserted below.
        NimCloud.get().createTeam("t2", "三年二班", "teacher1", student.imAccount);
        ImEndpoints.addNotification(server.getStore(), student.id, 3, "{\"imNoticeContent\":{\"noticeContent\":\"王老师\","
                + "\"noticeTime\":\"0\",\"homeworkParms\":{\"title\":\"读后感\",\"tid\":\"t2\",\"homeworkId\":9}}}");
        // OtherActivity is opened directly with these extras; the typeId and title decide which
        // list it hosts, and rc_live_notify is looked up in it next.
        Intent intent = new Intent(chat, OtherActivity.class).putExtra("typeId", 7).putExtra("title", "作业通知");
        Activity notifications = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        final RecyclerView notifyRows = notifications.findViewById(R.id.rc_live_notify);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two children: the header row plus the single notification added above.
                return notifyRows.getChildCount() == 2;
            }
        });
        // The item shows the homework title from the JSON after 作业： and the IM team's name after
        // 班级：.
        assertEquals("作业：读后感", text(notifyRows.getChildAt(1), R.id.tv_im_homework_notify_content));
        assertEquals("班级：三年二班", text(notifyRows.getChildAt(1), R.id.tv_im_homework_notify_class));
    }

    @Test
    public void homeworkNotificationOpenedFromItsPushStaysRead() throws Exception {
        login();
        NimCloud.get().registerAccount(student.imAccount, student.imToken);
        // The returned id is embedded in the push payload below and is the key for the read check
        // in im_attach_message.
        final long id = ImEndpoints.addNotification(server.getStore(), student.id, 3, "{\"imNoticeContent\":{\"noticeContent\":\"新作业\","
                + "\"noticeTime\":\"0\",\"homeworkParms\":{\"title\":\"作文\",\"tid\":\"t12\",\"homeworkId\":9}}}");
        // a tapped push opens the app's launcher screen with the push's extras
        Context app = RuntimeEnvironment.getApplication();
        // extraMap is a JSON object whose imNoticeContent is itself a JSON string, hence the
        // doubled escaping; it carries the stored notification's id and the same homework params.
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("extraMap", "{\"imNoticeType\":\"3\","
                + "\"imNoticeContent\":\"{\\\"noticeId\\\":" + id + ",\\\"homeworkParms\\\":{\\\"tid\\\":\\\"t12\\\",\\\"homeworkId\\\":9}}\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push).setup();
        // Starting MainActivity with the push extras must route straight on to
        // HomeworkDetailActivity.
        assertEquals(HomeworkDetailActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Map<String, Object> row : server.getStore().table("im_attach_message")) {
                    // id is a boxed Long, so this matches only if the stored messageId is a Long
                    // too; the wait ends only when that row's read flag is true.
                    if (row.get("messageId").equals(id)) {
                        return (Boolean) row.get("read");
                    }
                }
                return false;
            }
        });

        // back from the homework, the messages tab shows the notification read
        main.pause().resume();
        // After the pause and resume, the row must be present with its unread tip GONE, which
        // shows the read mark held through the tab's reload.
        final RecyclerView rows = ImTestSupport.messageRows(main.get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View row = ImTestSupport.row(rows, "作业通知");
                return row != null && row.findViewById(R.id.unread_number_tip).getVisibility() == View.GONE;
            }
        });
    }

    private static String text(android.view.View parent, int id) {
        // Fails the test with a ClassCastException if the id isn't a TextView, or a
        // NullPointerException if it isn't found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
