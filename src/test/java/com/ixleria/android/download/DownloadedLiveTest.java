/*
 * Drives the app under Robolectric against the shared server's store. Lives and recorded classes
 * are put into its tables, downloaded by tapping them in the live calendar, then reopened through
 * the course tab's download manager. Each test calls the three private helpers in a fixed order:
 * log in with downloads allowed, download from the calendar and wait for every task to finish,
 * then open the downloaded-lives screen with a known row count. State shared between tests, the
 * store's live tables and the DownloadManager2 instance's tasks, is wiped before and after each
 * one.
 */
package com.ixleria.android.download;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.download.DownloadManager2;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.download.downloaded.live.DownloadedLiveNodeActivity;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.course.CourseTabTest;
import com.ixleria.android.live_calendar.LiveCalendarActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.widget.Interface.RoomParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A live's recording is downloaded from the calendar, listed among the downloaded lives (opened from the download manager) and replayed offline from its folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedLiveTest {

    /**
     * Runs both before and after each test, since the download manager is a process-wide instance
     * whose leftover tasks would throw off the task counts the next test waits for.
     */
    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // The tables are changed while holding the store's lock, as every store write in these
        // tests is.
        synchronized (store) {
            store.table("liveGroups").clear(); store.table("lives").clear();
        }
        DownloadManager2 lives = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        for (com.download.DownloadTask2 task : lives.getAllTasks()) {
            lives.deleteTask(task);
        }
    }

    @Test
    public void downloadedLiveIsListedAndReplaysLocally() throws Exception {
        Store store = loginWithDownloadsAllowed();
        // Start and end are today's date at 00:00 and 00:01, so the live falls on the current day
        // and is normally already over when the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.table("liveGroups").add(row("id", 51, "userId", 7, "name", "听力", "productId", 701, "orderNo", "C1",
                "seasonId", 3, "productLine", 2, "userProductId", 12));
        store.table("lives").add(row("id", 501, "groupId", 51, "name", "精听一", "status", 3, "supportReplay", true,
                "startTime", today + " 00:00", "endTime", today + " 00:01", "liveTeacherNames", "李老师"));
        // Adds a recorded class keyed by the live's id "501" to the store, for the download to
        // fetch.
        PlayBackMainActivityTest.addRecordedClass(store, "501");

        // One calendar row is downloaded; the helper returns only once its task reports state 5.
        downloadFromCalendar(1);
        // offline from here: no network, and the server no longer has the class
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Clearing these server tables after the download means the replay below cannot fetch
        // anything and must work from the downloaded files.
        synchronized (store) {
            store.table("koo_records").clear(); store.table("koo_media").clear();
        }

        DownloadedLiveNodeActivity downloaded = openDownloadedLives(1);
        final RecyclerView rows = (RecyclerView) downloaded.findViewById(R.id.recyclerView);
        assertEquals("精听一", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());
        // Tapping the row content starts the player through an Intent, which Robolectric records
        // rather than launching.
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent player = shadowOf(downloaded).getNextStartedActivity();
        // The RoomParams extra is read back to check the mode the player is started in; 2 is the
        // value expected for this offline replay.
        assertEquals(2, ((RoomParams) player.getSerializableExtra("RoomParams")).playMode);
        // The recorded Intent is handed to another test's player check.
        PlayBackMainActivityTest.playsWithShapes(player);
    }

    @Test
    public void deletingADownloadedLiveKeepsOneWhoseIdsJoinToTheSameDigits() throws Exception {
        Store store = loginWithDownloadsAllowed();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // live 1 of group 23 and live 12 of group 3 both read "123" when their ids are run together
        for (int[] ids : new int[][]{{1, 23}, {12, 3}}) {
            // Each pass adds one group, one live in it and a recorded class under the live's id,
            // giving two downloads whose ids differ only in where the same digits split.
            store.table("liveGroups").add(row("id", ids[1], "userId", 7, "name", "听力" + ids[1], "productId", 701, "orderNo", "C1",
                    "seasonId", 3, "productLine", 2, "userProductId", 12));
            store.table("lives").add(row("id", ids[0], "groupId", ids[1], "name", "精听" + ids[0], "status", 3, "supportReplay", true,
                    "startTime", today + " 00:00", "endTime", today + " 00:01", "liveTeacherNames", "李老师"));
            PlayBackMainActivityTest.addRecordedClass(store, "" + ids[0]);
        }
        // Waits for both downloads; the manager is kept so tasks can be counted after the
        // deletion.
        final DownloadManager2 manager = downloadFromCalendar(2);

        DownloadedLiveNodeActivity downloaded = openDownloadedLives(2);
        final RecyclerView rows = (RecyclerView) downloaded.findViewById(R.id.recyclerView);
        // Entering delete mode changes the rows, so the list is measured and laid out again before
        // its children are read.
        shadowOf(downloaded).clickMenuItem(R.id.item_del);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View first = rows.getChildAt(0);
        // The second row's name is captured before deleting, since which of the two lives sits
        // first depends on the list's order.
        String kept = ((TextView) rows.getChildAt(1).findViewById(R.id.tv_live_name)).getText().toString();
        first.findViewById(com.dramevel.koo_main.R.id.checkbox).performClick();
        downloaded.findViewById(R.id.btnDel).performClick();
        // Confirms in the dialog; the deletion finishes asynchronously, hence the wait on the
        // adapter's count.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Exactly one task left shows that only the ticked live was removed, not also the other
        // one whose ids join to the same digits.
        assertEquals(1, manager.getAllTasks().size());
        // The remaining row is bound into a fresh view holder instead of laying the list out
        // again, so its name is read straight from the adapter.
        RecyclerView.ViewHolder left = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(left, 0);
        assertEquals(kept, ((TextView) left.itemView.findViewById(R.id.tv_live_name)).getText().toString());
    }

    /** Logs in with downloads allowed on mobile data and room for them on the device. */
    private static Store loginWithDownloadsAllowed() throws Exception {
        Store store = login();
        // commit writes the preference synchronously, so it is in place before any download
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("mobileDownloadEnabled", true).commit();
        // Registers 100000 as the total, free and available block counts at the download root, so
        // a free-space check there finds room.
        ShadowStatFs.registerStats(BaseApplication.getBaseInstance().getDownLoadRootPath(), 100000, 100000, 100000);
        return store;
    }

    /** Opens the live calendar, taps the download of each of its rows and waits until all of them are downloaded. */
    private static DownloadManager2 downloadFromCalendar(final int count) throws Exception {
        LiveCalendarActivity calendar = Robolectric.buildActivity(LiveCalendarActivity.class).setup().get();
        final RecyclerView lives = (RecyclerView) calendar.findViewById(R.id.live_list);
        // Waits until the list has all count rows and its last row reports view type 1, then lays
        // the list out by hand, because Robolectric gives a RecyclerView no child views until it
        // is measured and laid out.
        waitFor(() -> lives.getAdapter().getItemCount() == count && lives.getAdapter().getItemViewType(count - 1) == 1);
        lives.measure(0, 0);
        lives.layout(0, 0, 1000, 2000);
        // Child index i matches adapter position i only because the layout above is tall enough to
        // hold every row.
        for (int i = 0; i < count; i++) {
            lives.getChildAt(i).findViewById(R.id.iv_download_status).performClick();
        }
        final DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        // Done only when the manager holds exactly count tasks and every one of them is in state
        // 5.
        waitFor(() -> manager.getAllTasks().size() == count && manager.getAllTasks().stream().allMatch(task -> task.getState() == 5));
        return manager;
    }

    /** The course tab's download manager: its downloaded tab's first row opens the downloaded lives, here with this many rows. */
    private static DownloadedLiveNodeActivity openDownloadedLives(final int count) throws Exception {
        MainActivity main = CourseTabTest.launch();
        main.findViewById(R.id.fl_download_manager).performClick();
        // The download manager is built from the Intent that the course tab's click recorded, so
        // it gets whatever extras that click set.
        DownLoadManagerActivity downloads = Robolectric.buildActivity(DownLoadManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the manager's posted work finish before its tab list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView tab = (ListView) downloads.findViewById(R.id.list);
        // The first entry must be "直播"; clicking it starts the downloaded-lives activity, which is
        // built next from the recorded Intent.
        assertEquals("直播", tab.getAdapter().getItem(0));
        shadowOf(tab).performItemClick(0);
        DownloadedLiveNodeActivity downloaded = Robolectric.buildActivity(DownloadedLiveNodeActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        final RecyclerView rows = (RecyclerView) downloaded.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return downloaded;
    }
}
