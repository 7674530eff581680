/*
 * Drives course screens from the course tab through node trees to the screens their nodes open,
 * using rows placed in the shared StandInServer store and helpers from LiveCourseTest,
 * CourseTabTest and SpokenEnglishTest. openTree builds a six-row general course tree: a chapter
 * holding a video, a web page and a live, and an option group whose selected option holds one
 * lesson. The tests click rows by position, so row order is what they rely on. tapRecentStrip adds
 * a course-tab product for one launch of MainActivity and returns the intent the recent-study
 * strip starts, and clearTables empties the filled tables around each test.
 */
package com.ixleria.android.course;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.course.CourseTabTest;
import com.ixleria.android.kouyu.SpokenEnglishTest;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.model.Video;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** A course's node tree loads from the server; a web, a video and a live node each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseNodeTreeTest {

    /**
     * Clearing both before and after each test keeps rows from one test out of the next on the
     * shared store, and the lock is held so all the tables are cleared together.
     */
    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            // The "courses" table is not cleared here, because tapRecentStrip removes its own row
            // in a finally block.
            store.table("general_courses").clear(); store.table("general_nodes").clear(); store.table("lives").clear(); store.table("course_options").clear();
            store.table("leaf_node_url_defs").clear(); store.table("electives").clear(); store.table("kaoyanSeasons").clear();
        }
    }

    /** Opens the course "听力" (a chapter with a video, a web page and a live) from the course tab's general product. */
    private static GeneralCourseNodeActivity openTree() throws Exception {
        Store store = login();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("allowMobilePlay", true).commit();
        // With no locale given, the pattern uses the default one; the live's times are today's
        // date at 00:00 and 00:01.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.table("general_courses").add(row("id", 1, "pId", 0, "name", "听力", "learningSubjectId", 80,
                "userProductId", 60, "productId", 10, "courseId", 400));
        store.table("general_nodes").add(row("nodeId", 800, "learningSubjectId", 80, "name", "第一章", "type", 0));
        store.table("general_nodes").add(row("nodeId", 801, "parentId", 800, "learningSubjectId", 80, "name", "视频一", "type", 1, "itemId", "5801", "file", "video one"));
        store.table("general_nodes").add(row("nodeId", 802, "parentId", 800, "learningSubjectId", 80, "name", "阅读页", "type", 3, "remark", "先读后做"));
        // The live runs from 00:00 to 00:01 today and allows replay, so at nearly any run time it
        // has already ended. The live test expects playMode 1 for it, the mode openRecordedClass
        // uses for a recorded class.
        store.table("general_nodes").add(row("nodeId", 803, "parentId", 800, "learningSubjectId", 80, "name", "直播课", "type", 2,
                "attachments", row("id", 901, "consumerType", 1, "supportReplay", true, "startTime", today + " 00:00", "endTime", today + " 00:01")));
        store.table("lives").add(row("id", 901, "name", "直播课"));
        // Node 810 heads an option group. Option A (node 810, selected) shows its child 813.
        // Option B (node 811) carries child 812 inline and is shown only after the switch in
        // remarkShowsAndOptionSwitchIsShownAndStored.
        store.table("general_nodes").add(row("nodeId", 810, "learningSubjectId", 80, "name", "选修", "type", 0, "optionGroup", row("groupName", "选修",
                "options", java.util.Arrays.asList(row("optionName", "A", "optionNodeId", 810, "selected", true),
                        row("optionName", "B", "optionNodeId", 811, "children", java.util.Collections.singletonList(row("nodeId", 812, "name", "B课", "type", 3)))))));
        store.table("general_nodes").add(row("nodeId", 813, "parentId", 810, "learningSubjectId", 80, "name", "A课", "type", 3));

        store.table("leaf_node_url_defs").add(row("type", 3, "url", "http://pages/read?course={courseId}&node={nodeId}"));

        // productId 10 and userProductId 60 match course row 1, so the general course list shows
        // exactly that one entry.
        Intent product = CourseTabTest.tapCourse(row("name", "通用英语", "productId", 10, "orderNo", "A9", "userProductId", 60, "courseType", 4));
        GeneralCourseActivity courses = Robolectric.buildActivity(GeneralCourseActivity.class, product).setup().get();
        final ListView list = (ListView) courses.findViewById(R.id.list_course_entry);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Robolectric records a started activity without creating it, so the node screen is built
        // by hand from the intent the list recorded.
        list.performItemClick(null, 0, 0);
        GeneralCourseNodeActivity activity = Robolectric.buildActivity(GeneralCourseNodeActivity.class,
                shadowOf(courses).getNextStartedActivity()).setup().get();
        final RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The tests' clicks rely on the row order 800, 801, 802, 803, 810, 813; B课 (812) is not
        // shown while option A is selected.
        waitFor(() -> tree.getAdapter().getItemCount() == 6);
        return activity;
    }

    @Test
    public void treeLoadsAndNodesOpenTheirScreens() throws Exception {
        GeneralCourseNodeActivity activity = openTree();
        RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // RecyclerView attaches child views only in a layout pass, so the tree is measured and
        // laid out at 1000×2000 px before getChildAt is used.
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 2000);
        assertEquals("第一章", ((TextView) tree.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        // Row 2 is the web page 802; row 1 is the video 801 and row 3 the live 803.
        tree.getChildAt(2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixleria.android.webview.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://pages/read?course=400&node=802", web.getStringExtra("intent_key_url"));

        tree.getChildAt(1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralFullPlayActivity.class.getName(), video.getComponent().getClassName());
        // Node ids reach the player as long extras, hence 801L.
        assertEquals(801L, video.getLongExtra("node_select_id", 0));
        GeneralFullPlayActivity player = Robolectric.buildActivity(GeneralFullPlayActivity.class, video).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // play on mobile data
        assertEquals("视频一", ((TextView) player.findViewById(R.id.tv_top_title)).getText().toString());

        tree.getChildAt(3).performClick();
        // The live screen is started asynchronously, so the test polls with peek until an intent
        // has been recorded, then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RoomParams room = (RoomParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("RoomParams");
        // RoomParams carries the live's attachment id 901 as its string classId.
        assertEquals("901", room.classId);
        assertEquals(1, room.playMode);
    }

    @Test
    public void studiedNodeShowsInRecentStripAndOpens() throws Exception {
        GeneralCourseNodeActivity activity = openTree();
        RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recyclerView);
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 2000);
        // The test expects that opening page 802 makes it the recently studied node shown on the
        // course tab.
        tree.getChildAt(2).performClick();
        shadowOf(activity).getNextStartedActivity(); // the node's page

        // The product map matches the one openTree passes to tapCourse, so tapping the strip leads
        // back into this course.
        Intent opened = tapRecentStrip(row("name", "通用英语", "productId", 10, "orderNo", "A9", "userProductId", 60, "courseType", 4), "阅读页");
        assertEquals(GeneralCourseNodeActivity.class.getName(), opened.getComponent().getClassName());
        // The reopened tree receives node 802 and its subject 80 as long extras.
        assertEquals(802L, opened.getLongExtra("lastNodeId", 0));
        assertEquals(80L, opened.getLongExtra("currentLearningSubjectId", 0));
    }

    /** Shows user 7's product (a row of the server's "courses") on the course tab, checks the recently-studied strip's node, and taps the strip: the screen it opens. */
    private static Intent tapRecentStrip(Map<String, Object> product, String nodeName) throws Exception {
        Store store = StandInServer.startShared().getStore();
        // userId 7 and courseStatus 1 are written into the caller's map before it goes into the
        // shared "courses" table. The finally block removes that same map, so the next test starts
        // without it.
        product.put("userId", 7);
        product.put("courseStatus", 1);
        store.table("courses").add(product);
        try {
            MainActivity main = CourseTabTest.launch();
            final View strip = main.findViewById(R.id.rv_recently_study);
            waitFor(() -> strip.getVisibility() == View.VISIBLE);
            assertEquals(nodeName, ((TextView) strip.findViewById(R.id.tv_recently_study_course_name)).getText().toString());
            strip.findViewById(R.id.ll_recently_study_container).performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent it returns from Robolectric's queue, while
            // the peek inside the poll leaves it there.
            return shadowOf(main).getNextStartedActivity();
        } finally {
            store.table("courses").remove(product);
        }
    }

    @Test
    public void studiedStudyAbroadNodeShowsInRecentStripAndOpensItsModule() throws Exception {
        // A product with courseType 3 opens ChuGuoCourseActivity, whose list shows module names.
        // One module, 写作, is seeded, with chapter 900 and page 901.
        Store store = login();
        store.table("general_courses").add(row("id", 2, "pId", 0, "name", "写作", "learningSubjectId", 90,
                "userProductId", 70, "productId", 20, "courseId", 500));
        store.table("general_nodes").add(row("nodeId", 900, "learningSubjectId", 90, "name", "第一章", "type", 0));
        store.table("general_nodes").add(row("nodeId", 901, "parentId", 900, "learningSubjectId", 90, "name", "范文", "type", 3));
        store.table("leaf_node_url_defs").add(row("type", 3, "url", "http://pages/read?node={nodeId}"));
        Map<String, Object> product = row("name", "雅思", "productId", 20, "orderNo", "G3", "userProductId", 70, "courseType", 3);
        ChuGuoCourseActivity home = Robolectric.buildActivity(ChuGuoCourseActivity.class, CourseTabTest.tapCourse(product)).setup().get();
        final ListView modules = (ListView) home.findViewById(R.id.list_course_entry);
        waitFor(() -> modules.getAdapter().getCount() == 1);
        assertEquals("写作", modules.getAdapter().getItem(0));
        modules.performItemClick(null, 0, 0);
        ChuGuoCourseNodeActivity1 tree = Robolectric.buildActivity(ChuGuoCourseNodeActivity1.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView nodes = (RecyclerView) tree.findViewById(R.id.recyclerView);
        // Two rows are expected, chapter 900 and page 901; row 1 is the page.
        waitFor(() -> nodes.getAdapter().getItemCount() == 2);
        nodes.measure(0, 0);
        nodes.layout(0, 0, 1000, 2000);
        nodes.getChildAt(1).performClick();
        assertEquals("http://pages/read?node=901", shadowOf(tree).getNextStartedActivity().getStringExtra("intent_key_url"));

        // The same map that opened the home is passed on, and tapRecentStrip adds userId and
        // courseStatus to it.
        Intent opened = tapRecentStrip(product, "范文");
        assertEquals(ChuGuoCourseNodeActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals(901L, opened.getLongExtra("lastNodeId", 0));
        // The tree is opened again from the strip's intent and is expected to load the same two
        // rows and take the module name as its title.
        ChuGuoCourseNodeActivity1 again = Robolectric.buildActivity(ChuGuoCourseNodeActivity1.class, opened).setup().get();
        final RecyclerView reopened = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> reopened.getAdapter().getItemCount() == 2);
        assertEquals("写作", again.getTitle().toString());
    }

    @Test
    public void seasonElectiveOpensItsTreeInElectiveModeAndRecentStripReopensIt() throws Exception {
        Store store = login();
        store.table("electives").add(row("userId", 7, "seasonId", 20, "productLine", 3, "name", "政治选修", "learningSubjectId", 85,
                "userProductId", 60, "productId", 10, "courseId", 450));
        store.table("general_courses").add(row("id", 3, "pId", 0, "name", "政治选修", "learningSubjectId", 85,
                "userProductId", 60, "productId", 10, "courseId", 450));
        store.table("general_nodes").add(row("nodeId", 850, "learningSubjectId", 85, "name", "导论", "type", 3));
        store.table("leaf_node_url_defs").add(row("type", 3, "url", "http://pages/read?node={nodeId}"));
        // The electives row and general course row 3 share learningSubjectId 85 and courseId 450,
        // so the single list entry leads to the tree holding node 850.
        XuanXiuCourseListActivity electives = SpokenEnglishTest.tapSeasonService(store, 2, XuanXiuCourseListActivity.class);
        final ListView list = (ListView) electives.findViewById(R.id.list_course_entry);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("政治选修", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        GeneralCourseNodeActivity tree = SpokenEnglishTest.next(electives, GeneralCourseNodeActivity.class);
        final RecyclerView nodes = (RecyclerView) tree.findViewById(R.id.recyclerView);
        waitFor(() -> nodes.getAdapter().getItemCount() == 1);
        nodes.measure(0, 0);
        nodes.layout(0, 0, 1000, 2000);
        nodes.getChildAt(0).performClick();
        assertEquals("http://pages/read?node=850", shadowOf(tree).getNextStartedActivity().getStringExtra("intent_key_url"));

        // The opened intent is expected to carry isXuanXiu set to true as well as the last node
        // 850.
        Intent opened = tapRecentStrip(SpokenEnglishTest.seasonCourse(), "导论");
        assertEquals(GeneralCourseNodeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isXuanXiu", false));
        assertEquals(850L, opened.getLongExtra("lastNodeId", 0));
        GeneralCourseNodeActivity again = Robolectric.buildActivity(GeneralCourseNodeActivity.class, opened).setup().get();
        final RecyclerView reopened = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> reopened.getAdapter().getItemCount() == 1);
        assertEquals(1, reopened.getAdapter().getItemCount());
    }

    @Test
    public void batchDownloadedVideoShowsDoneInTreeAndPlaysOffline() throws Exception {
        GeneralCourseNodeActivity activity = openTree();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("mobileDownloadEnabled", true).commit();
        // Space is registered for the download root path, so a free-space lookup there returns
        // nonzero figures.
        ShadowStatFs.registerStats(BaseApplication.getBaseInstance().getDownLoadRootPath(), 100000, 100000, 100000);
        shadowOf(activity).clickMenuItem(R.id.action_download_edit);
        GeneralCoursNodeDownLoadActivity batch = Robolectric.buildActivity(GeneralCoursNodeDownLoadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView videos = (RecyclerView) batch.findViewById(R.id.recyclerView);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 2000);
        // Of the tree's nodes, only the video 801 is listed for batch download.
        assertEquals(1, videos.getAdapter().getItemCount());
        // The row's check box is ticked, and confirm starts the download, which finishes in the
        // background.
        videos.getChildAt(0).findViewById(R.id.check_box).performClick();
        batch.findViewById(R.id.btnConfim).performClick();

        final RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Each poll measures and lays out the tree again, because rows rebind to the new download
        // state only in a layout pass; row 1 is the video.
        waitFor(() -> {
            tree.measure(0, 0);
            tree.layout(0, 0, 1000, 2000);
            return "已完成".equals(((TextView) tree.getChildAt(1).findViewById(R.id.btn_download)).getText().toString());
        });
        tree.layout(0, 0, 1000, 2000);
        assertEquals("已完成", ((TextView) tree.getChildAt(1).findViewById(R.id.btn_download)).getText().toString());

        // With the network off the downloaded video plays its saved file.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tree.getChildAt(1).performClick();
        GeneralFullPlayActivity player = Robolectric.buildActivity(GeneralFullPlayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // mCurVideo is a private field of the player, so it is read through reflection.
        Video playing = ReflectionHelpers.getField(player, "mCurVideo");
        // Canonical paths are compared so that links or relative segments in the download root do
        // not cause a mismatch.
        assertEquals(new File(BaseApplication.getBaseInstance().getDownLoadRootPath()).getCanonicalPath(),
                new File(playing.url).getParentFile().getCanonicalPath());
        // The file is expected to hold "video one", the "file" value given to node 801 in
        // openTree.
        assertEquals("video one", new String(Files.readAllBytes(new File(playing.url).toPath()), "UTF-8"));
        assertEquals("视频一", ((TextView) player.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void remarkShowsAndOptionSwitchIsShownAndStored() throws Exception {
        GeneralCourseNodeActivity activity = openTree();
        final RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recyclerView);
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 2000);
        // Row 2 is page 802, the only node with a remark, and its button is expected to open a
        // dialog.
        tree.getChildAt(2).findViewById(R.id.btn_dongtai).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

        // Row 4 is the option group 810; its button opens a popup, whose list lives in a separate
        // window rather than in the activity's view tree.
        tree.getChildAt(4).findViewById(R.id.btn_option).performClick();
        ListView menu = null;
        // WindowManagerGlobal holds the root view of every window, so the popup's list is found by
        // reflection among them; the last window holding menu_listView is used.
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        for (Object view : (java.util.List<?>) ReflectionHelpers.callInstanceMethod(windows, "getWindowViews")) {
            if (((android.view.View) view).findViewById(R.id.menu_listView) != null) {
                menu = (ListView) ((android.view.View) view).findViewById(R.id.menu_listView);
            }
        }
        // Item 1 is option B, so row 5 is expected to change from A课 to B课.
        shadowOf(menu).performItemClick(1);
        waitFor(() -> {
            tree.measure(0, 0);
            tree.layout(0, 0, 1000, 2000);
            return "B课".equals(((TextView) tree.getChildAt(5).findViewById(R.id.txt_name)).getText().toString());
        });
        tree.layout(0, 0, 1000, 2000);
        assertEquals("B课", ((TextView) tree.getChildAt(5).findViewById(R.id.txt_name)).getText().toString());
        final Store store = StandInServer.startShared().getStore();
        // The choice reaches the store in the background, so the test waits for a "course_options"
        // row, then checks that its newNodeId is option B's 811.
        waitFor(() -> !store.table("course_options").isEmpty());
        assertEquals(811L, store.table("course_options").get(0).get("newNodeId"));
    }
}
