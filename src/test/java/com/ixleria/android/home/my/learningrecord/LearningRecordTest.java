/*
 * Registers a session on StandInServer and writes one product and two video progress rows for that
 * user into the local DAO session. It then drives the learning record screen, which must list the
 * product, report one unsent record, upload on request and open a detail list holding both videos.
 * The two progress rows differ in their sixth argument, and only the row given false is expected
 * on the server after the upload. waitFor idles the main looper between polls because loading and
 * uploading finish asynchronously.
 */
package com.ixleria.android.home.my.learningrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.User;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The learning record lists the device's records by product and syncs the unsent ones to the server. */
@RunWith(RobolectricTestRunner.class)
public class LearningRecordTest {

    @Test
    public void localRecordsAreListedAndSynced() throws Exception {
        Store store = StandInServer.startShared().getStore();
        Store.User account = new Store.User();
        account.id = store.nextId();
        store.sessions.put("sid-record-1", account);
        User user = new User();
        user.setUser_id(String.valueOf(account.id));
        user.setSid("sid-record-1");
        UserSession.saveUser(user);
        String userId = String.valueOf(account.id);

        IxleriaModel course = new IxleriaModel();
        course.setName("英语四级");
        // Product 501 belongs to this user and carries the course model whose name the list shows.
        BaseApplication.getDaoSession().getProductListDao().insert(new ProductList(null, userId, "501", 2, course, null));
        BaseApplication.getDaoSession().getVideoProcessDao().insert(
                new VideoProcess(userId, 501, 9, 1, 11, false, 60000, 0, "第一讲", "40"));
        BaseApplication.getDaoSession().getVideoProcessDao().insert(
                new VideoProcess(userId, 501, 9, 2, 12, true, 30000, 1, "第二讲", "100"));

        Activity records = Robolectric.buildActivity(LearningRecordActivity.class, new Intent()).setup().get();
        ListView list = records.findViewById(R.id.listView);
        // The lambda gives null rather than false so that waitFor keeps polling until the rows are
        // loaded.
        waitFor(() -> list.getAdapter().getCount() > 0 ? true : null);
        // populateItems makes the ListView create its row views, so getChildAt(0) has a view to
        // read.
        shadowOf(list).populateItems();
        assertEquals("英语四级", ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        assertTrue(((TextView) records.findViewById(R.id.txt_no_upload_prompt)).getText().toString().contains("1"));

        records.findViewById(R.id.layout_upload).performClick();
        // The wait ends once the server's table holds exactly one row.
        waitFor(() -> store.table("video_processes").size() == 1 ? true : null);
        assertEquals("第一讲", store.table("video_processes").get(0).get("videoName"));
        waitFor(() -> "已经是最新记录".equals(((TextView) records.findViewById(R.id.txt_upload)).getText().toString()) ? true : null);

        // The detail intent started by the item click is used to build the detail screen by hand.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        Activity videos = Robolectric.buildActivity(LearningRecordDetailActivity.class, detail).setup().get();
        ListView videoList = videos.findViewById(R.id.listView);
        // Both video rows of product 501 appear in the detail, whether uploaded or not.
        waitFor(() -> videoList.getAdapter().getCount() == 2 ? true : null);
    }

    /** Idles the main looper until the value is there (work runs on Rx io threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // At most 500 polls run, each with a 10 ms sleep, before failing with timed out.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
