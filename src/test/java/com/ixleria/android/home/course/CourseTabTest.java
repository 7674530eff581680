package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.chuguobj.cgbjservice.CGBJClassServiceActivity;
import com.ixleria.android.chuguobj.home.ChuGuoBJHomeActivity;
import com.ixleria.android.chuguobj.weektask.CGBJWeekTaskActivity;

import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.course.pureservice.GeneralPureServiceActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.recyclerview.ArrowRefreshHeader;
import com.ixleria.android.view.recyclerview.XRecyclerView;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The course tab as the launcher shows it: a tap on a course opens that course type's screen; a pull refreshes the list. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    /**
     * Runs after every test, so rows that one test adds to these tables do not show up in the
     * next.
     */
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("general_services").clear();
            store.table("cgbj_classes").clear();
            store.table("cgbj_weeks").clear();
            store.table("cgbj_services").clear();
            store.table("electives").clear();
        }
    }

    /** The launcher's main screen, logged in as user 7, on its course tab. */
    public static MainActivity launch() throws Exception {
        // The returned store is not needed here; the client session is then saved as user 7 with
        // sid s7, the user that the seeded rows name.
        LiveCourseTest.login();
        User user = new User();
        user.setUser_id("7");
        user.setSid("s7");
        UserSession.saveUser(user);
        Context app = RuntimeEnvironment.getApplication();
        // Storage write permission is granted before the activity is built, so it is already held
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Shows user 7's course (a row of the server's "courses") on the course tab and taps it: the screen it opens, which the manifest declares. */
    public static Intent tapCourse(Map<String, Object> course) throws Exception {
        // Course rows go into the courses table unless the caller names another table.
        return tapCourse("courses", course);
    }

    /** As {@link #tapCourse(Map)}, with the course a row of the given table, e.g. "ixleria_courses" for an old-class course. */
    public static Intent tapCourse(String table, Map<String, Object> course) throws Exception {
        Store store = LiveCourseTest.login();
        // The row is forced to belong to user 7 with courseStatus 1, whatever the caller passed
        // in.
        course.put("userId", 7);
        course.put("courseStatus", 1);
        store.table(table).add(course);
        try {
            MainActivity main = launch();
            final RecyclerView list = main.findViewById(R.id.recy_course);
            // With one course the adapter reports 3 items, so a count above 2 means the course has
            // arrived; child 2 is the row that gets tapped.
            LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() > 2);
            list.measure(0, 0);
            // A tall manual layout creates the row views, so child 2 exists to be clicked.
            list.layout(0, 0, 1000, 5000);
            list.getChildAt(2).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // resolveActivity returns null for an activity the manifest does not declare, so a
            // non-null result shows the target is declared.
            assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(opened, 0));
            return opened;
        } finally {
            // The row is removed even on failure, so the course does not appear on later launches.
            store.table(table).remove(course);
        }
    }

    @Test
    public void pureServiceClassListsItsServicesAndElectives() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // Product 50 gets two supported services: an actionType 2 entry with a wap URL, and an
        // actionType 1 entry of type 8.
        store.table("general_services").add(LiveCourseTest.row("productId", 50, "name", "学习规划",
                "actionType", 2, "type", 1, "isSupport", true, "wapUrl", "http://pages/plan"));
        store.table("general_services").add(LiveCourseTest.row("productId", 50, "name", "选修课", "actionType", 1, "type", 8, "isSupport", true));
        // The elective row shares product 50 and order P5 with the course, which is how the
        // electives screen matches it.
        store.table("electives").add(LiveCourseTest.row("userId", 7, "productId", 50, "orderNo", "P5", "name", "演讲", "userProductId", 65, "courseId", 51));
        // courseType 5 opens the pure-service screen.
        Intent opened = tapCourse(LiveCourseTest.row("name", "纯服务班", "productId", 50, "orderNo", "P5", "userProductId", 65, "courseType", 5));
        GeneralPureServiceActivity services = Robolectric.buildActivity(GeneralPureServiceActivity.class, opened).setup().get();
        final RecyclerView list = services.findViewById(R.id.recyclerView);
        LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("学习规划", ((TextView) list.getChildAt(0).findViewById(R.id.txt_service_name)).getText().toString());
        list.getChildAt(0).performClick();
        // The first service opens its wapUrl, passed in the intent_key_url extra.
        assertEquals("http://pages/plan", shadowOf(services).getNextStartedActivity().getStringExtra("intent_key_url"));

        // The class's electives are asked by its product and order.
        list.getChildAt(1).performClick();
        // The electives screen is built from the intent that the second service started.
        XuanXiuCourseListActivity electives = Robolectric.buildActivity(XuanXiuCourseListActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        final ListView courses = electives.findViewById(R.id.list_course_entry);
        LiveCourseTest.waitFor(() -> courses.getAdapter().getCount() == 1);
        // The adapter item is the elective's name string.
        assertEquals("演讲", courses.getAdapter().getItem(0));
    }

    @Test
    public void pureServiceWeChatEntryWithoutAttachmentsShowsNothing() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // This type 16 service has no attachment rows behind it.
        store.table("general_services").add(LiveCourseTest.row("productId", 52, "name", "公众号", "actionType", 1, "type", 16, "isSupport", true));
        Intent opened = tapCourse(LiveCourseTest.row("name", "纯服务班", "productId", 52, "orderNo", "P6", "userProductId", 67, "courseType", 5));
        GeneralPureServiceActivity services = Robolectric.buildActivity(GeneralPureServiceActivity.class, opened).setup().get();
        final RecyclerView list = services.findViewById(R.id.recyclerView);
        LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("公众号", ((TextView) list.getChildAt(0).findViewById(R.id.txt_service_name)).getText().toString());
        list.getChildAt(0).performClick();
        // Runs any fragment transaction the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, services.getSupportFragmentManager().findFragmentByTag("WE_CHAT_MINI_PROGRAM"));
        // The click neither adds the mini-program fragment nor starts a screen.
        assertEquals(null, shadowOf(services).getNextStartedActivity());
    }

    @Test
    public void studyAbroadClassShowsItsWeekTasksAndServices() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // Formats today as yyyy-MM-dd, so the week below starts and ends on the current date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        store.table("cgbj_classes").add(LiveCourseTest.row("productId", 73, "orderNo", "CG1", "courseId", 88));
        // The week counts 10 tasks with 4 complete; only the total is checked.
        store.table("cgbj_weeks").add(LiveCourseTest.row("productId", 73, "orderNo", "CG1", "week", 1, "startTime", today, "endTime", today,
                "taskTotal", 10, "completeTotal", 4, "rank", 3));
        store.table("cgbj_services").add(LiveCourseTest.row("productId", 73, "orderNo", "CG1", "name", "留学咨询"));
        // courseType 9 opens the study-abroad home screen.
        Intent opened = tapCourse(LiveCourseTest.row("name", "留学班", "productId", 73, "orderNo", "CG1", "userProductId", 66, "courseType", 9));
        ChuGuoBJHomeActivity home = Robolectric.buildActivity(ChuGuoBJHomeActivity.class, opened).setup().get();
        // The null check covers the moment before the view is inflated, while the data is still
        // loading.
        LiveCourseTest.waitFor(() -> home.findViewById(R.id.tv_cgbj_totalTask) != null
                && "10".equals(((TextView) home.findViewById(R.id.tv_cgbj_totalTask)).getText().toString()));
        assertEquals("10", ((TextView) home.findViewById(R.id.tv_cgbj_totalTask)).getText().toString());

        // The week has no tasks: its task list shows the empty view.
        home.findViewById(R.id.bj_home_weektask_btn).performClick();
        // The week task screen is built from the intent the button started, and it finds no tasks
        // for the week.
        CGBJWeekTaskActivity week = Robolectric.buildActivity(CGBJWeekTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        LiveCourseTest.waitFor(() -> week.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, week.findViewById(R.id.empty_view).getVisibility());

        // The service entry opens the class service screen, which lists the cgbj_services row
        // seeded for this product and order.
        home.findViewById(R.id.tv_course_service).performClick();
        CGBJClassServiceActivity services = Robolectric.buildActivity(CGBJClassServiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView list = services.findViewById(R.id.list_course_entry);
        LiveCourseTest.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("留学咨询", list.getAdapter().getItem(0));
    }

    @Test
    public void pullingTheCourseListRefreshesIt() throws Exception {
        Store store = LiveCourseTest.login();
        // Two course rows of type 4; only the first is added before launch.
        Map<String, Object> first = LiveCourseTest.row("userId", 7, "courseStatus", 1, "name", "听力", "productId", 81, "orderNo", "R1", "courseType", 4);
        Map<String, Object> second = LiveCourseTest.row("userId", 7, "courseStatus", 1, "name", "阅读", "productId", 82, "orderNo", "R2", "courseType", 4);
        store.table("courses").add(first);
        try {
            MainActivity main = launch();
            final XRecyclerView list = main.findViewById(R.id.recy_course);
            // One course plus two extra adapter items makes 3.
            LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
            // Exact measure specs fix the list at 1000 by 2000, so the touch coordinates fall
            // inside it.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            // Added after the first load, so only a refresh can bring it in.
            store.table("courses").add(second);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first load's refresh header closes

            // One timestamp serves every event of the drag.
            long now = SystemClock.uptimeMillis();
            // The drag starts at y 300 and moves down in 100-pixel steps to 1500, twelve moves in
            // all.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0));
            for (int y = 400; y <= 1500; y += 100) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500, y, 0));
            }
            // Child 0 of the list is its refresh header.
            ArrowRefreshHeader header = (ArrowRefreshHeader) list.getChildAt(0);
            // The drag has opened the header beyond its measured height.
            assertTrue(header.getVisibleHeight() > header.mMeasuredHeight);
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 1500, 0));
            // After the release, the header's state reads 2 and the list reloads.
            assertEquals(2, header.getState());
            // The reload brings in the second course, so the count reaches 4.
            LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() == 4);
            assertEquals(4, list.getAdapter().getItemCount());
        } finally {
            // Both rows are removed even if an assertion fails.
            store.table("courses").remove(first);
            store.table("courses").remove(second);
        }
    }

    /** The download button's badge counts the running download; a finished one does not take it off. */
    @Test
    public void downloadBadgeCountsTheRunningDownload() throws Exception {
        Store store = LiveCourseTest.login();
        // Node 4 has a file on the server, which the finished download fetches.
        Map<String, Object> node = LiveCourseTest.row("nodeId", 4, "file", "finished lesson");
        store.table("general_nodes").add(node);
        // The running download's server takes the connection and never answers.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            // Both downloads go through the manager instance that getInstance returns for the app.
            DownloadManager2 manager = DownloadManager2.getInstance(IxleriaApp.getInstance());
            IxleriaDownLoadInfo finished = new IxleriaDownLoadInfo("7", 11);
            finished.setNodeId(4);
            finished.setDownloadUrl(StandInServer.startShared().getBaseUrl() + "ixleria/node/file/4");
            // Each task saves under the download root, in a folder for user 7 and the task's own
            // id.
            finished.setDownloadRootDir(UserUtils.getDownloadRootPath() + "7" + File.separator + 11);
            manager.startDownload(finished);
            // Waits until the first task has fully downloaded before starting the second.
            LiveCourseTest.waitFor(() -> finished.getState() == DownLoadTaskState.COMPLETE.value);
            IxleriaDownLoadInfo running = new IxleriaDownLoadInfo("7", 12);
            running.setNodeId(5);
            // The second task points at the silent socket, so it connects and then stalls.
            running.setDownloadUrl("http://127.0.0.1:" + silent.getLocalPort() + "/ixleria/node/file/5");
            running.setDownloadRootDir(UserUtils.getDownloadRootPath() + "7" + File.separator + 12);
            manager.startDownload(running);
            // The task reaches STARTED and stays there, since no bytes ever arrive.
            LiveCourseTest.waitFor(() -> running.getState() == DownLoadTaskState.STARTED.value);
            assertEquals(DownLoadTaskState.STARTED.value, running.getState());

            // The screen is launched only after both tasks have reached their states, so the badge
            // reflects them.
            MainActivity main = launch();
            final TextView badge = main.findViewById(R.id.tv_loading_task_number);
            LiveCourseTest.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, badge.getVisibility());
            // Only the stalled task is counted; the completed one does not add to the badge.
            assertEquals("1", badge.getText().toString());
        } finally {
            // Closing the socket frees the port and drops the stalled connection.
            silent.close();
            store.table("general_nodes").remove(node);
        }
    }
}
