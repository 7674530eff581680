/*
 * Opens the direct-train home screen with a product's extras and checks that the live it lists
 * comes from the server's liveGroups and lives tables. The tables are emptied before and after
 * each test, so rows from other tests cannot leak in.
 */
package com.ixleria.android.home.course;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course screen the course tab opens for a direct-train product. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * With both annotations, one method clears the tables on entry and again on exit.
     */
    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // Locks the store while clearing it, since the server's threads may be reading it.
        synchronized (store) {
            store.table("liveGroups").clear();
            store.table("lives").clear();
        }
    }

    @Test
    public void directTrainHomeShowsTheProductsLives() throws Exception {
        Store store = login();
        // The group ties product 601, order Z1 and user product 19 to user 7; the live refers to
        // the group by groupId 41.
        store.table("liveGroups").add(row("id", 41, "userId", 7, "name", "直通车直播", "productId", 601, "orderNo", "Z1", "userProductId", 19));
        store.table("lives").add(row("id", 401, "groupId", 41, "name", "周直播一", "status", 2, "consumerType", 1));
        // The extras match the group row, so the screen asks for this group's lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZTCHomeActivity.class)
                .putExtra("product_id", 601L).putExtra("user_product_id", 19L).putExtra("orderNo", "Z1").putExtra("title", "直通车");
        ZTCHomeActivity activity = Robolectric.buildActivity(ZTCHomeActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The list fills once the server answers; waitFor polls it on the main looper.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A manual measure and layout create the child views, so the first row can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("周直播一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());
    }
}
