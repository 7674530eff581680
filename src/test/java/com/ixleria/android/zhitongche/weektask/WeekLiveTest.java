/*
 * Checks the direct-train week live list from data to room launch: the host activity mounts
 * WeekLiveFragment with a product's ids and then hands it one parsed live. The test seeds a
 * signed-in Store with the same live and the local database with the product, then lays out the
 * list and checks the row's name. It clicks that row and expects a RoomActivity intent whose
 * RoomParams carry the stored class id and the product's order number and id.
 */
package com.ixleria.android.zhitongche.weektask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.Store;
import com.widget.Interface.RoomActivity;
import com.widget.Interface.RoomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** E: the direct-train week lives are listed and a live in progress opens the room for its product. */
@RunWith(RobolectricTestRunner.class)
public class WeekLiveTest {

    /** A plain host in place of the missing ZTCHomeActivity: it hands the week's lives over once the list exists. */
    public static class Host extends FragmentActivity implements ActivityCreateCallback {
        /**
         * Set in onCreate, so onActivityCreate can only feed lives once onCreate has run.
         */
        WeekLiveFragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment transaction needs a container with its own view id, and this one must
            // not clash with the window's content frame.
            root.setId(android.R.id.content + 1);
            setContentView(root);
            Bundle args = new Bundle();
            // These values match the seeded product: id 601 and order Z1 are what the sep
            // assertion looks for, and 19 is the user product id stored in the database row.
            args.putLong("product_id", 601L);
            args.putLong("user_product_id", 19L);
            args.putString("orderNo", "Z1");
            fragment = WeekLiveFragment.newInstance(args);
            // commitNow attaches the fragment at once, so the list exists when Robolectric's
            // setup() returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }

        @Override
        public void onActivityCreate() {
            // The JSON has no classId, so the C401 checked at the end can only come from the Store
            // row.
            List<LiveBean> lives = new Gson().fromJson("[{id:401,groupId:41,name:'周直播一',status:2,consumerType:1,"
                    + "startTime:'2026-12-15 20:00',endTime:'2026-12-15 21:00'}]", new TypeToken<List<LiveBean>>() {}.getType());
            fragment.showLives(lives);
        }
    }

    @Test
    public void weekLiveOpensRoom() throws Exception {
        Store store = LiveCourseTest.login();
        // This row carries the same id, group, name, status and consumerType as the JSON live,
        // plus the classId C401.
        store.table("lives").add(LiveCourseTest.row("id", 401, "groupId", 41, "name", "周直播一", "status", 2, "consumerType", 1, "classId", "C401"));
        SharkModel product = new SharkModel();
        product.setProductId(601);
        product.setOrderNo("Z1");
        product.setName("直通车");
        // The "19" matches the fragment's user_product_id argument, linking this product to the
        // host's arguments.
        BaseApplication.getDaoSession().getProductListDao().insert(new ProductList(null, "7", "19", 1, null, product));

        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        // The list is measured and laid out by hand so that its rows are bound and getChildAt(0)
        // is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("周直播一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_live_name)).getText().toString());

        list.getChildAt(0).performClick();
        // The room is started asynchronously after the click, so the test polls until an activity
        // is recorded rather than reading it at once.
        LiveCourseTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        RoomParams params = (RoomParams) room.getSerializableExtra("RoomParams");
        assertEquals("C401", params.classId);
        // Only this substring of sep is checked, so any other fields around it are not tested.
        assertTrue(params.sep.contains("orderNo_Z1|productId_601"));
    }
}
