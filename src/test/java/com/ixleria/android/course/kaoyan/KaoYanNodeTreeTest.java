/*
 * A Robolectric test seeds a general course with one chapter and two leaf nodes. It fetches the
 * course through GeneralCourseRequester, which hands its response to a stub BaseView. It then
 * opens the KaoYan 2019 node screen with that course, a URL template per node type, and a
 * SharkModel. It checks the flattened three-row tree and the screen that each leaf tap starts.
 */
package com.ixleria.android.course.kaoyan;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019NodeActivity;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;

/** A KaoYan course's node tree comes from the server; its web and video nodes open their screens. */
@RunWith(RobolectricTestRunner.class)
public class KaoYanNodeTreeTest {

    /**
     * Clearing both before and after keeps rows from other tests out of this one and keeps this
     * test's rows out of later ones.
     */
    @Before
    @After
    public void clearTables() throws Exception {
        Store store = StandInServer.startShared().getStore();
        synchronized (store) {
            store.table("general_courses").clear();
            store.table("general_nodes").clear();
        }
    }

    @Test
    public void treeLoadsAndNodesOpenTheirScreens() throws Exception {
        Store store = login();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("allowMobilePlay", true).commit();
        store.table("general_courses").add(row("id", 1, "pId", 0, "name", "数学", "learningSubjectId", 80,
                "userProductId", 60, "productId", 10, "courseId", 400));
        // Chapter 800 has two children: video node 801 (type 1) and node 802 (type 3). The tree
        // shows them as rows 0, 1 and 2 in that order.
        store.table("general_nodes").add(row("nodeId", 800, "learningSubjectId", 80, "name", "第一章", "type", 0));
        store.table("general_nodes").add(row("nodeId", 801, "parentId", 800, "learningSubjectId", 80, "name", "视频一", "type", 1, "file", "video one"));
        store.table("general_nodes").add(row("nodeId", 802, "parentId", 800, "learningSubjectId", 80, "name", "阅读页", "type", 3));

        // The course comes from the server as the recent-study card fetches it before opening the screen.
        final GeneralCourseResponse[] answer = new GeneralCourseResponse[1];
        GeneralCourseRequester requester = new GeneralCourseRequester();
        // Only handleMessage matters here. It keeps the event's data as the response, and the wait
        // below polls for it.
        requester.attachView(new BaseView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void toast(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void handleMessage(MessageEvent2 event) { answer[0] = (GeneralCourseResponse) event.data; }
        });
        // The arguments carry the same 60, 10 and A9 values that the seeded course and the
        // SharkModel use.
        requester.getCourses(0, "7", 60, 10, "A9", true);
        waitFor(() -> answer[0] != null);

        SharkModel shark = new SharkModel();
        shark.setOrderNo("A9");
        shark.setProductId(10);
        HashMap<String, String> urls = new HashMap<>();
        urls.put("3", "http://pages/read?course={courseId}&node={nodeId}");
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentCourse", answer[0].getObj().getCourses().get(0));
        // The cast is needed because putSerializable takes a Serializable, and HashMap is one.
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) urls);
        bundle.putLong("lastNodeId", 0);
        bundle.putSerializable("sharkModel", shark);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaoYan2019NodeActivity.class).putExtras(bundle);
        KaoYan2019NodeActivity activity = Robolectric.buildActivity(KaoYan2019NodeActivity.class, intent).setup().get();

        final RecyclerView tree = (RecyclerView) activity.findViewById(R.id.recycle_course);
        // The wait covers the asynchronous tree load. Measure and layout then make the three rows
        // exist as child views.
        waitFor(() -> tree.getAdapter().getItemCount() == 3);
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 2000);
        assertEquals("阅读页", ((TextView) tree.getChildAt(2).findViewById(R.id.txt_name)).getText().toString());

        // Tapping the type-3 leaf opens the web view with its filled template.
        tree.getChildAt(2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixleria.android.webview.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://pages/read?course=400&node=802", web.getStringExtra("intent_key_url"));

        // Tapping the video leaf opens the full-screen player with the selected node 801.
        tree.getChildAt(1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralFullPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(801L, video.getLongExtra("node_select_id", 0));
    }
}
