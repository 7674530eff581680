/*
 * Tests the expired-course screen against StandInServer. Each test first completes a real
 * download, a course node file in one and a recorded live in the other. It then opens the screen
 * for one expired course whose user product id matches that download. The shown cache size must
 * not be 0B, and clicking clear cache and confirming the dialog must turn it into 0B and remove
 * the download from disk or from its download manager. Downloads and size updates finish
 * asynchronously, so every check goes through LiveCourseTest.waitFor.
 */
package com.ixleria.android.home.course.overduecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.download.DownloadTask2;
import com.dramevel.koo_main.PlayBackMainActivityTest;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/** C: the expired courses are listed with the size of their downloads, which "clear cache" deletes. */
@RunWith(RobolectricTestRunner.class)
public class OverdueCourseTest {

    @Test
    public void expiredCourseDownloadsAreSizedAndCleared() throws Exception {
        Store store = LiveCourseTest.login();
        // Node 3's file body is 2048 copies of 'v', so the finished download has a nonzero size.
        store.table("general_nodes").add(LiveCourseTest.row("nodeId", 3, "file", new String(new char[2048]).replace('\0', 'v')));
        DownloadManager2 manager = DownloadManager2.getInstance(IxleriaApp.getInstance());
        // The pair "7" and 9 recurs in the root directory and in getDownloadInfos below. 9 is also
        // the user product id given to openExpiredCourse, which ties this download to the expired
        // course.
        IxleriaDownLoadInfo download = new IxleriaDownLoadInfo("7", 9);
        download.setNodeId(3);
        download.setDownloadUrl(StandInServer.startShared().getBaseUrl() + "ixleria/node/file/3");
        download.setDownloadRootDir(UserUtils.getDownloadRootPath() + "7" + File.separator + 9);
        manager.startDownload(download);
        // The state is compared with the numeric value of DownLoadTaskState.COMPLETE.
        LiveCourseTest.waitFor(() -> download.getState() == DownLoadTaskState.COMPLETE.value);
        assertTrue(new File(download.getFilePath()).exists());

        OverdueCourseActivity activity = openExpiredCourse("过期的写作课", 9);
        RecyclerView list = activity.findViewById(R.id.rv_overdue_course);
        // Measuring and laying out by hand makes the RecyclerView create its row views, so
        // getChildAt can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The course name is read from child 1, so the list puts one row before the course row.
        assertEquals("过期的写作课", ((TextView) list.getChildAt(1).findViewById(R.id.txt_course_name)).getText().toString());
        TextView size = activity.findViewById(R.id.tv_cache_size);
        LiveCourseTest.waitFor(() -> size.getText().length() > 0);
        assertFalse("0B".contentEquals(size.getText()));

        // Clear cache asks first, and the latest dialog's positive button confirms.
        activity.findViewById(R.id.tv_clean_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        LiveCourseTest.waitFor(() -> "0B".contentEquals(size.getText()));
        assertEquals("0B", size.getText().toString());
        assertFalse(new File(download.getFilePath()).exists());
        // Clearing also removes the manager's records for the pair "7" and 9, not just the file.
        assertTrue(manager.getDownloadInfos("7", 9).isEmpty());
    }

    /** An expired course whose only download is a live: "clear cache" deletes it and says it did. */
    @Test
    public void expiredCourseWithOnlyADownloadedLiveIsCleared() throws Exception {
        Store store = LiveCourseTest.login();
        // Live 601 sits in group 61. Since the lives table is shared with other tests, this row is
        // removed again in finally.
        Map<String, Object> liveRow = LiveCourseTest.row("id", 601, "groupId", 61, "name", "精听", "status", 3);
        store.table("lives").add(liveRow);
        PlayBackMainActivityTest.addRecordedClass(store, "601");
        try {
            com.download.DownloadManager2 lives = com.download.DownloadManager2.getInstance(IxleriaApp.getInstance());
            // 601, 61 and 19 match the live id, its group and the user product id passed to
            // openExpiredCourse below.
            DownloadTask2 live = new DownloadTask2(601, "1", 61, 19, 3, 2, 1, "精听");
            lives.startTask(live);
            // The assertion after the wait fails the test if the task never reached state 5.
            LiveCourseTest.waitFor(() -> live.getState() == 5);
            assertEquals(5, live.getState());

            OverdueCourseActivity activity = openExpiredCourse("过期的听力课", 19);
            TextView size = activity.findViewById(R.id.tv_cache_size);
            LiveCourseTest.waitFor(() -> size.getText().length() > 0);
            assertFalse("0B".contentEquals(size.getText()));

            activity.findViewById(R.id.tv_clean_cache).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            LiveCourseTest.waitFor(() -> "0B".contentEquals(size.getText()));
            assertEquals("0B", size.getText().toString());
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.setting_clear_cache_suc)));
            assertTrue(lives.getAllTasks().isEmpty());
        } finally {
            // The shared store is edited under its monitor, the same lock other tests take around
            // their changes, and koo_records loses every row with classId 601.
            synchronized (store) {
                store.table("lives").remove(liveRow);
                store.table("koo_records").removeIf(r -> "601".equals(r.get("classId")));
            }
        }
    }

    /** The expired-course screen listing one expired course of the given name and user product. */
    private static OverdueCourseActivity openExpiredCourse(String name, long userProductId) {
        // Only the name and user product id are set, and the course_overdue_list extra carries
        // this single course.
        SharkModel expired = new SharkModel();
        expired.setName(name);
        expired.setUserProductId(userProductId);
        ArrayList<Object> courses = new ArrayList<>();
        courses.add(expired);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverdueCourseActivity.class).putExtra("course_overdue_list", courses);
        return Robolectric.buildActivity(OverdueCourseActivity.class, intent).setup().get();
    }
}
