/*
 * Robolectric tests tap an old-class live course (course type 2) on the course tab and check that
 * KLiveCourseActivity opens with the lives of the groups for account 91. A live with status 2
 * opens the room. An ended live that supports replay plays its recording. When the session is
 * removed, the list still shows the rows loaded before. Three helpers share the steps:
 * tapOldClassLive produces the Intent, list builds the screen and waits for its rows, and started
 * takes the next launched Intent.
 */
package com.ixleria.android.course.koolearnlive;

import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.home.course.CourseTabTest;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.widget.Interface.RoomActivity;
import com.widget.Interface.RoomParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An old-class live course (course type 2) tapped on the course tab lists the account's lives, kept for when the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class KLiveCourseTest {

    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("liveGroups").clear();
            store.table("lives").clear();
        }
    }

    /** Taps user 7's old-class live course of account 91 on the course tab: the Intent the tap started. */
    private static Intent tapOldClassLive() throws Exception {
        // This overload names the table ixleria_courses to seed. The assertion makes every test
        // fail early if the tap opened a different screen.
        Intent opened = CourseTabTest.tapCourse("ixleria_courses", row("name", "老学员直播", "productId", 90, "accountId", 91, "courseType", 2));
        assertEquals(KLiveCourseActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** The shown live list of the screen the Intent starts, once it holds count rows. */
    private static RecyclerView list(Intent opened, int count) throws Exception {
        // Counts include one row ahead of the lives. One live gives 2 rows with the live at
        // position 1, and no live gives 1.
        final RecyclerView list = Robolectric.buildActivity(KLiveCourseActivity.class, opened).setup().get().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static Intent started(RecyclerView list) throws Exception {
        // The launch can come after the click returns, so the helper first peeks until an Intent
        // appears. getNextStartedActivity then consumes it.
        waitFor(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void oldClassRowListsAccountLivesAndLiveOpensRoom() throws Exception {
        Store store = LiveCourseTest.login();
        // The group's accountId 91 matches the accountId of the tapped course.
        store.table("liveGroups").add(row("id", 91, "userId", 7, "name", "老学员直播", "accountId", 91));
        store.table("lives").add(row("id", 901, "groupId", 91, "name", "第一讲", "status", 2, "consumerType", 1,
                "startTime", "2026-12-15 20:00", "endTime", "2026-12-15 21:00", "classId", "C901"));
        RecyclerView list = list(tapOldClassLive(), 2);
        assertEquals("第一讲", ((TextView) list.getChildAt(1).findViewById(R.id.tv_live_name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent room = started(list);
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("C901", ((RoomParams) room.getSerializableExtra("RoomParams")).classId);
    }

    @Test
    public void oldClassEndedLivePlaysItsReplay() throws Exception {
        Store store = LiveCourseTest.login();
        // A recorded class is registered for C911 so that the replay of this ended live, with
        // status 3 and supportReplay set, has something to play.
        PlayBackMainActivityTest.addRecordedClass(store, "C911");
        store.table("liveGroups").add(row("id", 92, "userId", 7, "name", "老学员直播", "accountId", 91));
        store.table("lives").add(row("id", 911, "groupId", 92, "name", "第二讲", "status", 3, "supportReplay", true, "consumerType", 1,
                "startTime", "2026-12-01 20:00", "endTime", "2026-12-01 21:00", "classId", "C911"));
        RecyclerView list = list(tapOldClassLive(), 2);
        list.getChildAt(1).performClick();
        Intent player = started(list);
        assertEquals("C911", ((RoomParams) player.getSerializableExtra("RoomParams")).classId);
        PlayBackMainActivityTest.playsWithShapes(player);
    }

    @Test
    public void refusedOldClassListShowsFromCache() throws Exception {
        Store store = LiveCourseTest.login();
        store.table("liveGroups").add(row("id", 93, "userId", 7, "name", "老学员直播", "accountId", 91));
        // The first list call lets the screen load the one empty group's row while the session is
        // valid.
        Intent opened = tapOldClassLive();
        list(opened, 1);

        // After session s7 is removed, a second screen built from the same Intent still shows that
        // one row, taken from what the first load kept.
        store.sessions.remove("s7");
        assertEquals(1, list(opened, 1).getAdapter().getItemCount());
    }
}
