package com.ixleria.android.course.kaoyan;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleria.android.course.kaoyan.kaoyan2020.KaoYan2020NodeActivity;
import com.ixleria.android.course.kaoyan.query.KaoYanCourseQuery;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.home.course.CourseTabTest;
import com.widget.Interface.RoomParams;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The KaoYan season hub the course tab opens: its courses, a course's node tree, a subject change. */
@RunWith(RobolectricTestRunner.class)
public class KaoYanJuHeTest {

    /**
     * Runs after each test so the rows seeded here are not seen by later tests that use the same
     * store from startShared.
     */
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // The five tables are cleared while holding the store's lock, so any other code that also
        // synchronizes on the store sees them emptied in one step.
        synchronized (store) {
            store.table("kaoyanCourses").clear();
            store.table("kaoyanSeasons").clear();
            store.table("general_courses").clear();
            store.table("general_nodes").clear();
            store.table("lives").clear();
        }
    }

    /**
     * The course row seeded by openHub. changingTheSubjectIsStoredAndPrompted polls it until the
     * server has written the new courseId and productId into it.
     */
    private Map<String, Object> course;

    /**
     * seasonFields are key/value pairs that are merged into the season row after its defaults, so
     * a test can add bars or override values. For example, openHub("express", true, "wapUrl", ...)
     * adds the express bar.
     */
    private KaoYan2020JuHeActivity openHub(Object... seasonFields) throws Exception {
        Store store = login();
        // Two subject products back this course: 数学一 is selected, with course 400 and product 10.
        // 数学二, at menu position 1, has course 401 and product 11, and the subject-change test
        // picks it.
        course = row("userId", 7, "seasonId", 20, "productLine", 3, "name", "考研数学", "courseStatus", 1,
                "userProductId", 60, "productId", 10, "orderNo", "A9", "courseId", 400, "lastNodeId", 5,
                "subjectProducts", Arrays.asList(
                        row("subjectId", 1, "subjectName", "数学一", "courseId", 400, "productId", 10, "selected", true),
                        row("subjectId", 2, "subjectName", "数学二", "courseId", 401, "productId", 11)));
        store.table("kaoyanCourses").add(course);
        // This row is for season 19, while the hub is opened for season 20. The hub therefore
        // lists one course, not two.
        store.table("kaoyanCourses").add(row("userId", 7, "seasonId", 19, "productLine", 3, "name", "往季英语"));
        // The nearest live runs from now for one hour (3600000 ms) with status 2, and it carries
        // product 10 and order A9.
        long start = System.currentTimeMillis();
        Map<String, Object> season = row("userId", 7, "seasonId", 20, "productLine", 3, "countDown", "120",
                "services", Arrays.asList(row("name", "资料", "actionType", 1, "type", 13)),
                "nearestLive", row("liveId", 301, "liveGroupId", 31, "liveName", "考前直播", "status", 2, "consumerType", 1,
                        "startTime", start, "endTime", start + 3600000, "productId", 10, "orderNo", "A9"));
        season.putAll(row(seasonFields));
        store.table("kaoyanSeasons").add(season);
        // Live 301 in group 31 gives the classId C301 that the room Intent must carry.
        store.table("lives").add(row("id", 301, "groupId", 31, "name", "考前直播", "classId", "C301"));
        // General course 1 has learning subject 81, and node 820 is its only node, so the node
        // screen opened from the hub shows one item.
        store.table("general_courses").add(row("id", 1, "pId", 0, "name", "数学一", "learningSubjectId", 81, "userProductId", 60, "productId", 10, "courseId", 400));
        store.table("general_nodes").add(row("nodeId", 820, "learningSubjectId", 81, "name", "导学", "type", 3));
        Intent intent = CourseTabTest.tapCourse(row("name", "2020考研", "courseType", 1, "seasonCode", "KY2020", "seasonId", 20,
                "productLine", 3, "userProductId", 60, "endDateString", "2020-12-31"));
        KaoYan2020JuHeActivity activity = Robolectric.buildActivity(KaoYan2020JuHeActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy_course);
        // The adapter is set and filled only after the asynchronous load, so the wait polls for at
        // least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only when it is laid out. Without measure and layout,
        // getChildAt(0) in the tests would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    @Test
    public void seasonCoursesListAndOpenTheirNodeScreen() throws Exception {
        KaoYan2020JuHeActivity activity = openHub();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy_course);
        // Only the season-20 course is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("考研数学", ((TextView) list.getChildAt(0).findViewById(R.id.txt_course_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service_view).getVisibility());
        assertEquals("考前直播", ((TextView) activity.findViewById(R.id.txtLive)).getText().toString());

        // The row click starts the node screen asynchronously, so the test waits for the started
        // Intent before taking it.
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent node = shadowOf(activity).getNextStartedActivity();
        assertEquals(KaoYan2020NodeActivity.class.getName(), node.getComponent().getClassName());
        // The extras come from the seeded course row: course 400, last node 5 and order A9.
        assertEquals(400L, ((GeneralCourse) node.getSerializableExtra("currentCourse")).getCourseId());
        assertEquals(5L, node.getLongExtra("lastNodeId", 0));
        assertEquals("A9", ((SharkModel) node.getSerializableExtra("sharkModel")).getOrderNo());
        // The node screen is built from that exact Intent, and its tree holds the single node 820.
        KaoYan2020NodeActivity tree = Robolectric.buildActivity(KaoYan2020NodeActivity.class, node).setup().get();
        final RecyclerView nodes = (RecyclerView) tree.findViewById(R.id.recycle_course);
        waitFor(() -> nodes.getAdapter().getItemCount() == 1);
        assertEquals(1, nodes.getAdapter().getItemCount());
        // The season's subjects are kept on the device for the download manager.
        assertEquals("数学二", new KaoYanCourseQuery("7").querySubjectProduct(11, 401).getSubjectName());
    }

    @Test
    public void changingTheSubjectIsStoredAndPrompted() throws Exception {
        KaoYan2020JuHeActivity activity = openHub();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy_course);
        // Changing the subject takes three steps: the subject button, confirming the dialog, then
        // choosing from the popup menu. Item 1 in that menu is 数学二.
        list.getChildAt(0).findViewById(R.id.btn_subject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView subjects = (ListView) menu.getContentView().findViewById(R.id.menu_listView);
        subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);

        // The server writes course 401 and product 11 into the seeded row, which is the same map
        // the field holds.
        waitFor(() -> Long.valueOf(401).equals(((Number) course.get("courseId")).longValue()));
        assertEquals(11L, ((Number) course.get("productId")).longValue());
        // The reload after the change tells the user the course's materials change with it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(prompt.getText().toString().startsWith("你已成功修改科目"));
    }

    @Test
    public void nearestLiveEntersTheRoom() throws Exception {
        KaoYan2020JuHeActivity activity = openHub();
        // The live bar opens the room for live 301. The live's order A9 appears in the room's sep
        // string as orderNo_A9.
        activity.findViewById(R.id.layoutLive).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RoomParams params = (RoomParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("RoomParams");
        assertEquals("C301", params.classId);
        assertTrue(params.sep.contains("orderNo_A9"));
    }

    @Test
    public void seasonBarsAndChooseSubjectPage() throws Exception {
        // This season turns on the process notice, the express bar with its page, and the
        // choose-subject page.
        KaoYan2020JuHeActivity activity = openHub("processNotice", 1, "express", true, "wapUrl", "http://pages/express",
                "haveChooseSubject", true, "chooseSubjectUrl", "http://pages/choose");
        // The choose-subject page opens once, for a result.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://pages/choose", choose.getStringExtra("intent_key_url"));
        // Request code 100 is the code the finishing result is delivered with at the end.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The express bar's button opens the season's wapUrl.
        activity.findViewById(R.id.btnConfim).performClick();
        assertEquals("http://pages/express", shadowOf(activity).getNextStartedActivity().getStringExtra("intent_key_url"));

        TextView notice = (TextView) activity.findViewById(R.id.studyProcessNoticeTv);
        // Tapping the notice switches its title from the first-time text to the later text.
        assertEquals(activity.getString(R.string.kaoyan_process_notice_first_title), notice.getText().toString());
        notice.performClick();
        assertEquals(activity.getString(R.string.kaoyan_process_notice_not_first_title), notice.getText().toString());

        // A result for request 100 that carries result_key_return_finish_activity makes the hub
        // finish.
        shadowOf(activity).receiveResult(choose, 100, new Intent().putExtra("result_key_return_finish_activity", 500));
        assertTrue(activity.isFinishing());
    }
}
