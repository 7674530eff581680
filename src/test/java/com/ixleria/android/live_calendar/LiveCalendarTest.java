/*
 * Checks the live calendar for today. The store gets two live groups, one owned by the logged-in
 * user 7 and one by user 8, and each group gets a live that starts today. The calendar must list
 * only user 7's live, with its name and teacher. Tapping that live must start a player for class
 * 401, which the playback test then plays.
 */
package com.ixleria.android.live_calendar;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.Store;
import com.widget.Interface.RoomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** E2: the calendar lists the user's lives of the selected day (today) and a replay plays online. */
@RunWith(RobolectricTestRunner.class)
public class LiveCalendarTest {

    @Test
    public void todaysLivesShownAndReplayPlays() throws Exception {
        Store store = login();
        // Adds a recorded class with the same id as live 401, so the replay has something to play.
        PlayBackMainActivityTest.addRecordedClass(store, "401");
        // Formats today in the same yyyy-MM-dd form used in the lives' start and end times, so
        // both lives fall on the day the calendar selects.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.table("liveGroups").add(row("id", 41, "userId", 7, "name", "阅读", "productId", 601, "orderNo", "B2",
                "seasonId", 3, "productLine", 2, "userProductId", 11));
        // Group 42 belongs to user 8, so its live 402 must not show up for user 7.
        store.table("liveGroups").add(row("id", 42, "userId", 8, "name", "别人的", "productId", 602, "orderNo", "B3"));
        store.table("lives").add(row("id", 401, "groupId", 41, "name", "精读一", "status", 3, "supportReplay", true,
                "startTime", today + " 08:00", "endTime", today + " 09:00", "liveTeacherNames", "王老师"));
        store.table("lives").add(row("id", 402, "groupId", 42, "name", "不是我的", "status", 3, "supportReplay", true,
                "startTime", today + " 10:00", "endTime", today + " 11:00"));

        final LiveCalendarActivity activity = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.live_list);
        // Waits until the first item has view type 1. The count of 1 then shows that the other
        // user's live was left out.
        waitFor(() -> list.getAdapter().getItemViewType(0) == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout create the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("精读一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());
        assertEquals("主讲：王老师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_live_teacher)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        // The player intent carries RoomParams whose classId is the live's id as a string.
        assertEquals("401", ((RoomParams) player.getSerializableExtra("RoomParams")).classId);
        PlayBackMainActivityTest.playsWithShapes(player);
    }
}
