package com.ixleria.android.home.course;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course screens the course tab opens for a general and a direct-train product. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("general_courses").clear();
            store.table("liveGroups").clear();
            store.table("lives").clear();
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
    public void directTrainHomeShowsTheProductsLives() throws Exception {
        Store store = login();
        store.table("liveGroups").add(row("id", 41, "userId", 7, "name", "直通车直播", "productId", 601, "orderNo", "Z1", "userProductId", 19));
        store.table("lives").add(row("id", 401, "groupId", 41, "name", "周直播一", "status", 2, "consumerType", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZTCHomeActivity.class)
                .putExtra("product_id", 601L).putExtra("user_product_id", 19L).putExtra("orderNo", "Z1").putExtra("title", "直通车");
        ZTCHomeActivity activity = Robolectric.buildActivity(ZTCHomeActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("周直播一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());
    }
}
