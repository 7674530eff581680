/*
 * Exercises batch download of course nodes end to end under Robolectric. setUp loads a two-level
 * course tree and one node into the shared server's store, asks GeneralCourseRequester for the
 * tree and waits until its JSON is cached. The tests then tick nodes on the batch download screen,
 * wait for CacheCleaner to report the stored downloads, and check listing, deletion, retry and
 * recreation in the downloaded-course tree and the download manager. course and node build the
 * store rows, linked by learningSubjectId, and every asynchronous step goes through the waitFor
 * polling loop.
 */
package com.ixleria.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.download.batchdownload.zhitongche.course.ZhiTongCheCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.zhitongche.course.DownloadedZhiTongCheCourseActivity;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A course node is batch-downloaded from the server into storage, listed, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NodeDownloadTest {

    /**
     * All rows and requests use these three ids, so every test works on one course tree of one
     * user product.
     */
    private static final long USER_PRODUCT = 50, PRODUCT = 9, COURSE = 300;

    @Before
    public void setUp() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // The userId "7" written here is the one CacheCleaner is later queried with and the one
        // the course request passes.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("userId", "7").commit();
        synchronized (store) {
            // Clearing and refilling the tables in every setUp also undoes tests that add rows or
            // strip a node's file.
            store.table("general_courses").clear();
            store.table("general_nodes").clear();
            // Course 1 is the root (pId 0); course 2 hangs under it and is tied by
            // learningSubjectId 70 to node 701, whose file field "lesson one" becomes the
            // downloaded file's content.
            store.table("general_courses").add(course(1, 0, "英语", 0));
            store.table("general_courses").add(course(2, 1, "阅读", 70));
            store.table("general_nodes").add(node(701, 70, "第一讲", "lesson one"));
        }
        // The cached JSON is looked up by user product and course; the wait below polls for it
        // because the request is not finished when this call returns.
        new GeneralCourseRequester().getCourses(20001, "7", USER_PRODUCT, PRODUCT, "A1", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new GeneralCourseRequest().getCacheJson(USER_PRODUCT, COURSE) != null;
            }
        });
    }

    @Test
    public void nodeDownloadsIsListedAndDeleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedZhiTongCheCourseActivity.class)
                .putExtra("user_product_id", USER_PRODUCT).putExtra("product_id", PRODUCT).putExtra("course_id", COURSE);
        DownloadedZhiTongCheCourseActivity tree = Robolectric.buildActivity(DownloadedZhiTongCheCourseActivity.class, intent).setup().get();
        // The download-more button opens the batch download screen; its Intent is taken from the
        // shadow and the activity is built from it.
        tree.findViewById(R.id.layout_download_more).performClick();
        Intent batch = shadowOf(tree).getNextStartedActivity();
        ZhiTongCheCoursDownLoadActivity download = Robolectric.buildActivity(ZhiTongCheCoursDownLoadActivity.class, batch).setup().get();
        ListView nodes = (ListView) download.findViewById(R.id.list);
        assertEquals("第一讲", nodes.getAdapter().getItem(0));
        nodes.setItemChecked(0, true);
        // With node 0 ticked, this bottom button starts its download.
        download.findViewById(R.id.btnDel).performClick();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !CacheCleaner.getDownloadInfos("7", USER_PRODUCT).isEmpty();
            }
        });
        IxleriaDownLoadInfo info = CacheCleaner.getDownloadInfos("7", USER_PRODUCT).get(0);
        // The file on disk must hold exactly the node's file text, read back as UTF-8.
        assertEquals("lesson one", new String(Files.readAllBytes(new File(info.getFilePath()).toPath()), "UTF-8"));

        // Built without an Intent; idling the main looper lets its downloaded list fill before the
        // first item is read.
        DownLoadManagerActivity manager = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView downloaded = (ListView) manager.findViewById(R.id.list);
        assertEquals("第一讲", downloaded.getAdapter().getItem(0));
        shadowOf(downloaded).performItemClick(0);
        Intent courseTree = shadowOf(manager).getNextStartedActivity();

        final DownloadedZhiTongCheCourseActivity shown = Robolectric.buildActivity(DownloadedZhiTongCheCourseActivity.class, courseTree).setup().get();
        final RecyclerView rows = (RecyclerView) shown.findViewById(R.id.recyclerView);
        // Waits for the tree's two rows; row 1 carries the download count text checked below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        TextView count = (TextView) rows.getChildAt(1).findViewById(R.id.count);
        assertEquals("已下载1个", count.getText().toString());

        // In delete mode row 0 is ticked and the deletion confirmed; the tree must then empty and
        // both the download record and its file be gone.
        shadowOf(shown).clickMenuItem(R.id.item_del);
        rows.getChildAt(0).findViewById(R.id.check_box).performClick();
        shown.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 0;
            }
        });
        assertTrue(CacheCleaner.getDownloadInfos("7", USER_PRODUCT).isEmpty());
        // info was read before the deletion, so its path still names the file that should have
        // been removed.
        assertTrue(!new File(info.getFilePath()).exists());
    }

    @Test
    public void cancelledDeletionKeepsItsRowWhenAnotherIsDeleted() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("general_courses").add(course(3, 1, "听力", 71));
            store.table("general_nodes").add(node(702, 71, "第二讲", "lesson two"));
        }
        // The courses are requested again so the cache includes course 3; a plain non-null check
        // would pass on setUp's older cache, hence the wait for "听力" in it.
        new GeneralCourseRequester().getCourses(20001, "7", USER_PRODUCT, PRODUCT, "A1", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String cache = new GeneralCourseRequest().getCacheJson(USER_PRODUCT, COURSE);
                return cache != null && cache.contains("听力");
            }
        });
        Intent batch = new Intent(RuntimeEnvironment.getApplication(), ZhiTongCheCoursDownLoadActivity.class)
                .putExtra("user_product_id", USER_PRODUCT).putExtra("course_id", COURSE);
        // Both list positions are ticked and downloaded together; the wait is for two download
        // records.
        ZhiTongCheCoursDownLoadActivity download = Robolectric.buildActivity(ZhiTongCheCoursDownLoadActivity.class, batch).setup().get();
        ((ListView) download.findViewById(R.id.list)).setItemChecked(0, true);
        ((ListView) download.findViewById(R.id.list)).setItemChecked(1, true);
        download.findViewById(R.id.btnDel).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CacheCleaner.getDownloadInfos("7", USER_PRODUCT).size() == 2;
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedZhiTongCheCourseActivity.class)
                .putExtra("user_product_id", USER_PRODUCT).putExtra("product_id", PRODUCT).putExtra("course_id", COURSE);
        DownloadedZhiTongCheCourseActivity tree = Robolectric.buildActivity(DownloadedZhiTongCheCourseActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) tree.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // All three rows must load before delete mode is entered.
                return rows.getAdapter().getItemCount() == 3;
            }
        });
        shadowOf(tree).clickMenuItem(R.id.item_del);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // 阅读 is chosen, the deletion cancelled and 阅读 unticked; then 听力 is deleted.
        rows.getChildAt(1).findViewById(R.id.check_box).performClick();
        tree.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        rows.getChildAt(1).findViewById(R.id.check_box).performClick();
        rows.getChildAt(2).findViewById(R.id.check_box).performClick();
        tree.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the record count to drop to one and the list to shrink, then lays the
                // list out again because rows were removed.
                return CacheCleaner.getDownloadInfos("7", USER_PRODUCT).size() == 1 && rows.getAdapter().getItemCount() < 3;
            }
        });
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Two rows remain and the second is still "阅读", so the cancelled choice was neither
        // deleted nor carried into the confirmed deletion.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("阅读", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void managerShowsOneTabAfterRotation() throws Exception {
        org.robolectric.android.controller.ActivityController<DownLoadManagerActivity> controller =
                Robolectric.buildActivity(DownLoadManagerActivity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // fragment manager restores the fragments it saved.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the content container that are not hidden count; exactly one must
            // be visible after recreation.
            if (fragment.getId() == R.id.content_layout && !fragment.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void failedDownloadShowsInQueueAndRetries() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            // Removing the first node's file field makes its download fail; setUp restores the row
            // for the next test.
            store.table("general_nodes").get(0).remove("file");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiTongCheCoursDownLoadActivity.class)
                .putExtra("user_product_id", USER_PRODUCT).putExtra("course_id", COURSE);
        ZhiTongCheCoursDownLoadActivity download = Robolectric.buildActivity(ZhiTongCheCoursDownLoadActivity.class, intent).setup().get();
        ((ListView) download.findViewById(R.id.list)).setItemChecked(0, true);
        download.findViewById(R.id.btnDel).performClick();

        DownLoadManagerActivity manager = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        // The second tab shows the queue; after the looper settles, fragment index 1 is taken as
        // the queue fragment.
        manager.findViewById(R.id.txt_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView queue = (ListView) manager.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a single queue row whose text contains "下载失败".
                return queue.getCount() == 1 && queue.getAdapter().getItem(0).toString().contains("下载失败");
            }
        });
        synchronized (store) {
            // The file is put back before the row is tapped, so the retry started by the tap can
            // succeed.
            store.table("general_nodes").get(0).put("file", "lesson one");
        }
        shadowOf(queue).performItemClick(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Success means the row has left the queue and exactly one download record exists.
                return queue.getCount() == 0 && CacheCleaner.getDownloadInfos("7", USER_PRODUCT).size() == 1;
            }
        });
    }

    /**
     * Every course row carries the shared user product, product and course ids; pId names the
     * parent course's id, 0 at the root, and learningSubjectId is the value a node row points to.
     */
    private static Map<String, Object> course(long id, long pId, String name, long learningSubjectId) {
        Map<String, Object> row = new HashMap<>();
        row.put("id", id);
        row.put("pId", pId);
        row.put("name", name);
        row.put("learningSubjectId", learningSubjectId);
        row.put("userProductId", USER_PRODUCT);
        row.put("productId", PRODUCT);
        row.put("courseId", COURSE);
        return row;
    }

    /**
     * A node joins its course through learningSubjectId; its file value is the content the
     * download delivers, and type is always 1 in these tests.
     */
    private static Map<String, Object> node(long nodeId, long learningSubjectId, String name, String file) {
        Map<String, Object> row = new HashMap<>();
        row.put("nodeId", nodeId);
        row.put("learningSubjectId", learningSubjectId);
        row.put("name", name);
        row.put("type", 1);
        row.put("file", file);
        return row;
    }

    /**
     * Polls for up to about 10 seconds. Each round idles the main looper so posted callbacks run,
     * then checks done, and returns as soon as it is true. Once the deadline has passed it fails
     * with "timed out". Between rounds it sleeps 20 ms so background threads can make progress.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
