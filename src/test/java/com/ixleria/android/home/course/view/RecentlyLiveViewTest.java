/*
 * Seeds StandInServer with one live group holding an ended live and a live in progress, then
 * launches the app. The nearest-live card must show the live in progress and start the live room
 * for it when clicked. Start and end times are written relative to the current clock so the two
 * lives fall on either side of now. clearTables runs before and after each test under the store's
 * lock, so the card sees only the group and lives this test adds.
 */
package com.ixleria.android.home.course.view;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixleria.android.home.MainActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.widget.Interface.RoomActivity;
import com.widget.Interface.RoomParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The course tab's nearest-live card: of the user's lives not yet ended, the first; one on now enters the live room. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyLiveViewTest {

    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("liveGroups").clear(); store.table("lives").clear();
        }
    }

    @Test
    public void liveOnNowEntersTheLiveRoom() throws Exception {
        Store store = login();
        User user = new User();
        user.setUser_id("7");
        user.setSid("s7");
        UserSession.saveUser(user);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is stored before MainActivity is built.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("mobileDataAllowed", true).commit();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        store.table("liveGroups").add(row("id", 71, "userId", 7, "name", "口语", "productId", 901, "orderNo", "N1"));
        // Live 701 ran from two hours (7200000 ms) to one hour (3600000 ms) before now, so it has
        // ended.
        store.table("lives").add(row("id", 701, "groupId", 71, "name", "已结束", "status", 3, "supportReplay", true,
                "startTime", format.format(new Date(now - 7200000)), "endTime", format.format(new Date(now - 3600000))));
        // Live 702 began ten minutes ago (600000 ms) and ends fifty minutes from now (3000000 ms),
        // so it is on now.
        store.table("lives").add(row("id", 702, "groupId", 71, "name", "正在直播", "status", 2, "consumerType", 1, "classId", "C702",
                "startTime", format.format(new Date(now - 600000)), "endTime", format.format(new Date(now + 3000000))));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        final ViewPager card = (ViewPager) main.findViewById(R.id.vp_recently_live);
        waitFor(() -> card.getChildCount() > 0);
        assertEquals("正在直播", ((TextView) card.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // Drains the intents queued during launch so the next one read is the one the click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the launch opened
        }
        card.getChildAt(0).performClick();
        // peek leaves the intent queued for the getNextStartedActivity call that follows.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("C702", ((RoomParams) room.getSerializableExtra("RoomParams")).classId);
    }
}
