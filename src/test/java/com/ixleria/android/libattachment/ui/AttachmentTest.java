/*
 * Covers attachments in two ways. The first test goes through the season screen: it reaches the
 * materials entry via the spoken-English test's helpers, taps a material and reads the downloaded
 * file named in the preview's intent. The second test bypasses the screens and covers three
 * things: the presenter, driven with a hand-built session, a hidden attachment and an existing
 * download record; the event the presenter delivers; and the download list adapter's check
 * callback. Both tests put rows into the server store's attachments table through the resource
 * helper.
 */
package com.ixleria.android.libattachment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.kouyu.SpokenEnglishTest;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.model.User;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.download.DownloadInfoUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's attachment list from the server, merged with the downloads, and the downloaded list;
 * the season screen's materials, whose tap downloads one and opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Test
    public void seasonMaterialDownloadsAndOpensItsPreview() throws Exception {
        Store store = LiveCourseTest.login();
        resource(store, 5, "notes.pdf", true).putAll(LiveCourseTest.row("productId", 0, "seasonId", 20, "productLine", 3,
                "fileSize", 11, "content", "hello notes"));
        // The finally block clears the season row even when an assertion fails, because
        // tapSeasonService adds it to a store other tests use.
        try {
            // Index 1 is the materials entry of the season screen's service grid.
            AttachKaoYanJuHeMainActivity materials = SpokenEnglishTest.tapSeasonService(store, 1, AttachKaoYanJuHeMainActivity.class);
            final RecyclerView list = materials.findViewById(R.id.recycler_attach);
            LiveCourseTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("notes.pdf", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            row.performClick();
            PreviewAttachActivity preview = SpokenEnglishTest.next(materials, PreviewAttachActivity.class);
            assertEquals("notes.pdf", preview.getIntent().getStringExtra("title"));
            // The file at the preview's path must hold the server's content, which shows the tap
            // downloaded the file before opening the preview.
            assertEquals("hello notes", new String(Files.readAllBytes(Paths.get(preview.getIntent().getStringExtra("path"))), "UTF-8"));
        } finally {
            SpokenEnglishTest.clearSeason(store);
        }
    }

    @Test
    public void attachmentsLoadWithoutHiddenOnesAndWithDownloadStateThenListDownloads() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // The session is put into the store under "att" plus the user id, and the client user is
        // saved with the same sid, so the presenter's requests carry a session the store knows.
        Store.User user = new Store.User();
        user.id = store.nextId();
        store.sessions.put("att" + user.id, user);
        User model = new User();
        model.setUser_id(String.valueOf(user.id));
        model.setSid("att" + user.id);
        UserSession.saveUser(model);
        resource(store, 1, "notes.pdf", true);
        // draft.doc has display set to false, so it should be missing from the loaded list.
        resource(store, 2, "draft.doc", false);
        resource(store, 3, "board.png", true);
        IxleriaDownLoadInfo done = new IxleriaDownLoadInfo();
        done.setUserId(String.valueOf(user.id));
        done.productLine = 4;
        done.resourceId = 1;
        done.setProductId(70);
        done.setName("notes.pdf");
        done.fileSize = 2048;
        done.setDownloadState(3);
        DownloadInfoUtils.RECORDS.add(done);

        final List<MessageEvent2> events = new ArrayList<>();
        AttachmentPresenter presenter = new AttachmentPresenter();
        // The view only records the events it is given; the presenter hands its result back
        // through handleMessage.
        presenter.attachView(new BaseView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void toast(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void handleMessage(MessageEvent2 event) { events.add(event); }
        });
        presenter.loadAttachments(70, String.valueOf(user.id), 4, new HashMap<String, String>(), true);
        // Polls up to 500 times, idling the main looper with 10 ms sleeps, until the first event
        // arrives.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10040, events.get(0).what);
        List<AttachmentResponse.ObjBean.ResourcesBean> resources = ((AttachmentResponse) events.get(0).obj).getObj().getResources();
        // Three rows were added but only two come back, in insertion order, because the hidden
        // draft is dropped.
        assertEquals(2, resources.size());
        assertEquals("notes.pdf", resources.get(0).getName());
        // notes.pdf takes download state 3 from the matching record; board.png has no record.
        assertEquals(3, resources.get(0).getDownloadStateFromD());
        assertEquals("board.png", resources.get(1).getName());

        // A second download with only a name set, used to show that checking one row leaves the
        // others unchecked.
        IxleriaDownLoadInfo other = new IxleriaDownLoadInfo();
        other.setName("board.png");
        List<IxleriaDownLoadInfo> downloads = new ArrayList<>();
        downloads.add(done);
        downloads.add(other);
        final List<IxleriaDownLoadInfo> checked = new ArrayList<>();
        AttachmentDownloadAdapter adapter = new AttachmentDownloadAdapter(downloads);
        adapter.setCheckListener((info, isChecked) -> checked.add(info));
        // Edit mode is turned on so the rows show the checkboxes used below.
        adapter.setEditMode(true);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Measuring and laying out at 1080 by 1920 creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("notes.pdf", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) first.findViewById(com.dramevel.koo_main.R.id.checkbox)).setChecked(true);
        assertTrue(done.checked);
        assertEquals(done, checked.get(0));
        assertFalse(other.checked);
    }

    /**
     * Returns the map that was stored in the table rather than a copy, so a caller can add fields
     * after inserting, as the season test does with putAll.
     */
    private static Map<String, Object> resource(Store store, long id, String name, boolean display) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("productId", 70);
        row.put("id", id);
        row.put("name", name);
        row.put("display", display);
        store.table("attachments").add(row);
        return row;
    }
}
