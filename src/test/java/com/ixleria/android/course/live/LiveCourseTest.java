package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.widget.Interface.RoomActivity;
import com.widget.Interface.RoomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * E1: a course's live list loads from the server; a live in progress opens the room, an ended one
 * plays its replay, and a replay video of the live opens the course player.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest {

    /**
     * Builds a row from alternating key/value arguments, keeping their order in a LinkedHashMap:
     * row("id", 31, "name", "x") gives {id=31, name=x}. An odd argument count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put((String) kv[i], kv[i + 1]);
        }
        return row;
    }

    /** Logs user 7 in on the server and in the app, allowing play on mobile data. */
    public static Store login() throws Exception {
        // The store comes from the shared server, so this session and every row added through it
        // persist into later tests of the run.
        Store store = StandInServer.startShared().getStore();
        Store.User user = new Store.User();
        user.id = 7;
        store.sessions.put("s7", user);
        // This is the app side of the same login: the "user" preferences get the id and the sid
        // that match the server's "s7" entry. commit writes synchronously, so the values are there
        // before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("userId", "7").putString("sid", "s7").putBoolean("mobilePlayAllowed", true).commit();
        return store;
    }

    /**
     * Polls the condition up to 200 times, idling the main looper and sleeping 20 ms each time,
     * about four seconds in all. It does not fail on timeout; the final idle flushes work posted
     * last, and the caller's own asserts decide the outcome.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listLoadsAndLiveOpensRoom() throws Exception {
        final Store store = login();
        // Seeds one group and one live for product 501 and order "A1", matching the intent extras
        // below. The live's classId "C301" and its id 301 are what the room parameters are checked
        // against.
        store.table("liveGroups").add(row("id", 31, "userId", 7, "name", "写作直播", "productId", 501, "orderNo", "A1", "userProductId", 9));
        store.table("lives").add(row("id", 301, "groupId", 31, "name", "第一讲", "status", 2, "consumerType", 1,
                "startTime", "2026-12-15 20:00", "endTime", "2026-12-15 21:00", "classId", "C301"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseActivity.class)
                .putExtra("course_type", 1001).putExtra("product_id", 501L).putExtra("orderNo", "A1")
                .putExtra("user_product_id", 9L).putExtra("title", "写作");
        // setup() runs the activity through create, start and resume before it is returned.
        final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(com.ixleria.android.oldclass.R.id.recyclerview);
        // One live yields two adapter items, and the live's own row is read at child 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView liveName = (TextView) list.getChildAt(1).findViewById(com.ixleria.android.oldclass.R.id.tv_live_name);
        assertEquals("第一讲", liveName.getText().toString());

        // the server's store is shared by the tests of this run: this click's report follows those before it
        final int earlier = store.table("liveOrderReports").size();
        list.getChildAt(1).performClick();
        // The room starts after the click rather than during it, hence the wait on
        // peekNextStartedActivity, which looks at the intent without removing it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        RoomParams params = (RoomParams) room.getSerializableExtra("RoomParams");
        assertEquals("C301", params.classId);
        assertEquals(1, params.playMode);
        // The live id reaches the room only inside the sep string, as "sharkLiveId_301".
        assertTrue(params.sep.contains("sharkLiveId_301"));
        // The order report can land after the room opens, so it is awaited separately. The row at
        // index earlier is the one this click added, and it carries the group's order "A1".
        waitFor(() -> store.table("liveOrderReports").size() > earlier);
        List<Map<String, Object>> reports = store.table("liveOrderReports");
        assertNotNull(reports.get(earlier));
        assertEquals("A1", reports.get(earlier).get("orderNo"));
    }

    /** The list of a group with an ended live (class "C311") and the live's replay video "双师一", as shown. */
    private static RecyclerView replayList() throws Exception {
        // Clears groups and lives under the store's lock before seeding, so only group 32 and live
        // 311 are listed. addRecordedClass supplies the recorded class "C311" for the replay.
        Store store = login();
        synchronized (store) {
            store.table("liveGroups").clear(); store.table("lives").clear();
        }
        PlayBackMainActivityTest.addRecordedClass(store, "C311");
        store.table("liveGroups").add(row("id", 32, "userId", 7, "name", "阅读直播", "productId", 502, "orderNo", "A2", "userProductId", 9));
        // The live's liveItems hold one video (videoID 71, "双师一"). It becomes a third adapter item
        // after the live's row, so the list is awaited at three items.
        store.table("lives").add(row("id", 311, "groupId", 32, "name", "第二讲", "status", 3, "supportReplay", true, "consumerType", 1,
                "startTime", "2026-12-01 20:00", "endTime", "2026-12-01 21:00", "classId", "C311",
                "liveItems", java.util.Arrays.asList(row("type", 2, "videoID", 71, "name", "双师一", "itemId", "71"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseActivity.class)
                .putExtra("course_type", 1001).putExtra("product_id", 502L).putExtra("orderNo", "A2")
                .putExtra("user_product_id", 9L).putExtra("title", "阅读");
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get()
                .findViewById(com.ixleria.android.oldclass.R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void endedLivePlaysItsReplay() throws Exception {
        RecyclerView list = replayList();
        // Child 1 is the ended live, and its click starts the replay player, whose RoomParams must
        // name class "C311". The list's context is the activity, hence the cast for its shadow.
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null);
        Intent player = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals("C311", ((RoomParams) player.getSerializableExtra("RoomParams")).classId);
        PlayBackMainActivityTest.playsWithShapes(player);
    }

    @Test
    public void replayVideoSavesParamsAndOpensCoursePlayer() throws Exception {
        RecyclerView list = replayList();
        // Child 2 is the replay video taken from liveItems.
        TextView video = (TextView) list.getChildAt(2).findViewById(com.ixleria.android.oldclass.R.id.tv_live_name);
        assertEquals("双师一", video.getText().toString());
        list.getChildAt(2).performClick();
        // The click saves the request parameters before returning, keyed by user "7" and live 311,
        // so orderNo "A2" can be read back at once.
        assertEquals("A2", new LiveParamRequestParamsHelper().getRequestParamsData("7", 311).get("orderNo"));
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DoubleTeacherVideoFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        // Building the player from the started intent checks that it opens and shows the video's
        // name as its title.
        DoubleTeacherVideoFullScreenActivity player = Robolectric.buildActivity(DoubleTeacherVideoFullScreenActivity.class, intent).setup().get();
        assertEquals("双师一", ((TextView) player.findViewById(com.ixleria.android.oldclass.R.id.tv_top_title)).getText().toString());
    }

    /** A downloaded replay, tapped in a list opened without a shark model, plays its local copy. */
    @Test
    public void downloadedLivePlaysLocallyWithoutSharkModel() throws Exception {
        // Seeds a live whose classId "321" equals its id, together with a recorded class of that
        // name, then downloads it before the list is opened.
        Store store = login();
        synchronized (store) {
            store.table("liveGroups").clear(); store.table("lives").clear();
        }
        PlayBackMainActivityTest.addRecordedClass(store, "321");
        store.table("liveGroups").add(row("id", 33, "userId", 7, "name", "听力直播", "productId", 503, "orderNo", "A3", "userProductId", 9));
        store.table("lives").add(row("id", 321, "groupId", 33, "name", "第三讲", "status", 3, "supportReplay", true, "consumerType", 1,
                "startTime", "2026-12-02 20:00", "endTime", "2026-12-02 21:00", "classId", "321"));
        final com.download.DownloadManager2 downloads = com.download.DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        // The download must reach state 5 before the list opens. The assert after the wait is what
        // reports a timeout, which waitFor itself does not.
        final com.download.DownloadTask2 task = new com.download.DownloadTask2(321, "1", 33, 9, 0, 0, 1001, "第三讲");
        try {
            downloads.startTask(task);
            waitFor(() -> downloads.getTask(task) != null && downloads.getTask(task).getState() == 5);
            assertEquals(5, downloads.getTask(task).getState());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseActivity.class)
                    .putExtra("course_type", 1001).putExtra("product_id", 503L).putExtra("orderNo", "A3")
                    .putExtra("user_product_id", 9L).putExtra("title", "听力");
            final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(com.ixleria.android.oldclass.R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(1).performClick();

            // No wait follows the click, so the player intent must be started during the click
            // itself, with playMode 2 and class "321".
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertNotNull(player);
            RoomParams params = (RoomParams) player.getSerializableExtra("RoomParams");
            assertEquals(2, params.playMode);
            assertEquals("321", params.classId);
        } finally {
            // Deleting the task in finally removes the download whether or not the asserts pass,
            // so it does not outlive this test.
            downloads.deleteTask(task);
        }
    }

    @Test
    public void refusedListFallsBackToCachedGroups() throws Exception {
        Store store = login();
        // This group row has no userProductId, and the intent carries course_type 1002 without
        // user_product_id or title.
        store.table("liveGroups").add(row("id", 51, "userId", 7, "name", "口语直播", "productId", 701, "orderNo", "C1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCourseActivity.class)
                .putExtra("course_type", 1002).putExtra("product_id", 701L).putExtra("orderNo", "C1");
        final RecyclerView first = (RecyclerView) Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get()
                .findViewById(com.ixleria.android.oldclass.R.id.recyclerview);
        waitFor(() -> first.getAdapter().getItemCount() == 1);

        // Dropping session "s7" makes the server refuse the second list request. The new activity
        // is still expected to show the one group, taken from what the first load left on the
        // device.
        store.sessions.remove("s7");
        final RecyclerView again = (RecyclerView) Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get()
                .findViewById(com.ixleria.android.oldclass.R.id.recyclerview);
        waitFor(() -> again.getAdapter().getItemCount() == 1);
        // waitFor does not fail on timeout, so this assert is what reports a list that never
        // filled.
        assertEquals(1, again.getAdapter().getItemCount());
    }
}
