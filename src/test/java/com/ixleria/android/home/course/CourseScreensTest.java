package com.ixleria.android.home.course;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course screens the course tab opens for a general and a KaoYan product. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("general_courses").clear();
            store.table("kaoyanCourses").clear();
        }
    }

    @Test
    public void generalProductListsCoursesAndOpensTree() throws Exception {
        Store store = login();
        store.table("general_courses").add(row("id", 1, "pId", 0, "name", "听力", "userProductId", 60, "productId", 10, "courseId", 400));
        store.table("general_courses").add(row("id", 2, "pId", 0, "name", "阅读", "userProductId", 60, "productId", 10, "courseId", 401));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralCourseActivity.class)
                .putExtra("product_id", 10L).putExtra("user_product_id", 60L).putExtra("orderNo", "A9").putExtra("title", "通用英语");
        GeneralCourseActivity activity = Robolectric.buildActivity(GeneralCourseActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_course_entry);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("阅读", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        Intent tree = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralCourseNodeActivity.class.getName(), tree.getComponent().getClassName());
        assertEquals(401L, tree.getLongExtra("course_id", 0));
        assertEquals("阅读", tree.getStringExtra("intent_key_course_name"));
        assertEquals(60L, tree.getLongExtra("user_product_id", 0));
    }

    @Test
    public void kaoYanProductListsSeasonCourses() throws Exception {
        Store store = login();
        store.table("kaoyanCourses").add(row("userId", 7, "seasonId", 20, "productLine", 3, "name", "考研数学"));
        store.table("kaoyanCourses").add(row("userId", 7, "seasonId", 19, "productLine", 3, "name", "往季英语"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaoYan2020JuHeActivity.class)
                .putExtra("seasonId", 20).putExtra("productLine", 3).putExtra("title", "2020考研");
        KaoYan2020JuHeActivity activity = Robolectric.buildActivity(KaoYan2020JuHeActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_course_entry);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("考研数学", list.getAdapter().getItem(0));
    }
}
