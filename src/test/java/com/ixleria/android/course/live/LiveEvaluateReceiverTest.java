/*
 * Runs the rating path across screens. MainActivity is launched first, the calendar lists today's
 * finished live, and its row opens PlayBackMainActivity. The player's rating button then leads
 * MainActivity to start LiveEvaluateActivity with the live's ids, and the rating posted there must
 * appear in the server's liveEvaluates table. Helpers come from LiveCourseTest, and the tables are
 * emptied around every test because the server store is shared.
 */
package com.ixleria.android.course.live;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.live_calendar.LiveCalendarActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * E3: on a finished live's replay, the player's 评价 button reaches the receiver the main screen
 * registers, the main screen opens the rating screen for that live, and the rating reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluateReceiverTest {

    /**
     * Runs both before and after each test, so these three tables start empty here and are left
     * empty for whatever runs next. The clears happen while holding the store's lock.
     */
    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("liveGroups").clear(); store.table("lives").clear(); store.table("liveEvaluates").clear();
        }
    }

    @Test
    public void playerRatingButtonOpensRatingScreen() throws Exception {
        Store store = login();
        // Both times fall on the current date, one minute apart at the start of the day, so the
        // live is found on the calendar's list.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.table("liveGroups").add(row("id", 61, "userId", 7, "name", "写作", "productId", 801, "orderNo", "E1"));
        store.table("lives").add(row("id", 601, "groupId", 61, "name", "作文一", "status", 3, "supportReplay", true,
                "startTime", today + " 00:00", "endTime", today + " 00:01"));
        // The recorded class is added under the live's id, "601", so the replay has a class to
        // play.
        PlayBackMainActivityTest.addRecordedClass(store, "601");
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity is started from the package's launch intent before anything else, so the
        // receiver that the rating button reaches is registered in time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        final RecyclerView lives = (RecyclerView) calendar.findViewById(R.id.live_list);
        // Waits until position 0 has view type 1, the row type that holds ll_content.
        waitFor(() -> lives.getAdapter().getItemViewType(0) == 1);
        lives.measure(0, 0);
        lives.layout(0, 0, 1000, 2000);
        lives.getChildAt(0).findViewById(R.id.ll_content).performClick();
        waitFor(() -> shadowOf(calendar).peekNextStartedActivity() != null);
        PlayBackMainActivity player = Robolectric.buildActivity(PlayBackMainActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        View rate = player.findViewById(R.id.topbar_pingjia);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // Drains every activity MainActivity started during its own launch, so the next intent
        // taken after the click is the one the rating button caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the launch opened
        }
        rate.performClick();
        // Idling lets the broadcast reach MainActivity and lets its start of the rating screen
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        Intent rating = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveEvaluateActivity.class.getName(), rating.getComponent().getClassName());
        // The ids travel as extras: liveId 601 and liveGroupId 61 as ints, and product 801 as a
        // long.
        assertEquals(601, rating.getIntExtra("liveId", 0));
        assertEquals(61, rating.getIntExtra("liveGroupId", 0));
        assertEquals(801L, rating.getLongExtra("product_id", 0));
        final LiveEvaluateActivity screen = Robolectric.buildActivity(LiveEvaluateActivity.class, rating).setup().get();
        waitFor(() -> screen.findViewById(R.id.evaluate_edit_merge_include).getVisibility() == View.VISIBLE);
        ((RatingBar) screen.findViewById(R.id.evaluate_score_edit_ratingbar)).setRating(5);
        ((EditText) screen.findViewById(R.id.evaluate_content_edit)).setText("回放清楚");
        screen.findViewById(R.id.evaluate_commit_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE);
        // Row 0 is this rating because the table was cleared before the test. liveId comes back as
        // a Long.
        Map<String, Object> row = store.table("liveEvaluates").get(0);
        assertEquals(601L, row.get("liveId"));
        assertEquals("回放清楚", row.get("evaluateContent"));
    }
}
