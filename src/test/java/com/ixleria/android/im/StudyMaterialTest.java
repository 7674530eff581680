/*
 * Checks the study-material screens of a team. Files are seeded into the server's im_file table
 * through ImEndpoints.addFile, and the list is opened through
 * StudyMaterialFragment.goStudyMaterial and the OtherActivity intent it starts. One test taps a
 * material, downloads it, and checks the button's label, the server's download count and the bytes
 * at the path handed to the preview. The other removes the only material on the server while it is
 * still listed, then drags the list down and checks that the refresh leaves it empty.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.android.im.expand.studymaterial.fragment.StudyMaterialFragment;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/** A team's study materials are listed; one is downloaded, counted on the server and opened. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {

    @Test
    public void materialIsListedDownloadedAndOpened() throws Exception {
        login();
        // The UTF-8 bytes are kept so the downloaded file can be compared byte for byte at the
        // end.
        final byte[] bytes = "第一章 讲义内容".getBytes("UTF-8");
        final long fileId = ImEndpoints.addFile(server.getStore(), "t3", "lecture1.pdf", bytes);

        Activity chat = Robolectric.setupActivity(Activity.class);
        StudyMaterialFragment.goStudyMaterial(chat, "t3");
        Activity list = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recy_course);
        // XRecyclerView's refresh header is row 0; the materials follow it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two children: the header row plus the one material.
                return rows.getChildCount() == 2;
            }
        });
        assertEquals("lecture1.pdf", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_file_name)).getText().toString());

        // Clicking the row itself, not an inner view, opens the material's detail.
        rows.getChildAt(1).performClick();
        final Activity detail = Robolectric.buildActivity(OtherActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        final Button download = detail.findViewById(R.id.btn_download);
        download.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the button reads 打开 and the server's downloadCount on the first
                // im_file row has become 1.
                Map<String, Object> row = server.getStore().table("im_file").get(0);
                return "打开".contentEquals(download.getText()) && Integer.valueOf(1).equals(row.get("downloadCount"));
            }
        });
        // Confirms the row counted above is the file this test added.
        assertEquals(fileId, server.getStore().table("im_file").get(0).get("fileId"));

        // The same button, now reading 打开, opens the preview this time instead of downloading
        // again.
        download.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewAttachActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets a local file path whose contents must equal the bytes the server
        // stored.
        assertArrayEquals(bytes, Files.readAllBytes(new File(preview.getStringExtra("path")).toPath()));
    }

    @Test
    public void pullingTheListAfterTheLastMaterialIsRemovedEmptiesIt() throws Exception {
        login();
        final long fileId = ImEndpoints.addFile(server.getStore(), "t11", "notes.txt", new byte[]{7});

        Activity chat = Robolectric.setupActivity(Activity.class);
        StudyMaterialFragment.goStudyMaterial(chat, "t11");
        final Activity list = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recy_course);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // Removes the material from the server under the Store's lock, the same lock login takes,
        // while the list still shows it.
        synchronized (server.getStore()) {
            Iterator<Map<String, Object>> files = server.getStore().table("im_file").iterator();
            while (files.hasNext()) {
                // fileId is a primitive long here, so it is boxed to Long to compare with the
                // stored value.
                if (Long.valueOf(fileId).equals(files.next().get("fileId"))) {
                    files.remove();
                }
            }
        }

        // a moment later the user pulls the list down from its top and lets go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every event below uses this one timestamp as both its down time and its event time.
        long t = SystemClock.uptimeMillis();
        int x = rows.getWidth() / 2;
        // The drag starts 2 px inside the top of the first material (child 1), at mid-width.
        int y = rows.getChildAt(1).getTop() + 2;
        // The moves go down by 30, then 60, then 900 px from the start; the up event is sent at
        // the same +900 point.
        float[] moves = {y, y + 30, y + 60, y + 900};
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float moveY : moves) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, moveY, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 900, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The empty view turning VISIBLE shows the refresh finished and found no
                // materials.
                return list.findViewById(R.id.ll_study_material_empty).getVisibility() == View.VISIBLE;
            }
        });
        // Runs any pending layout so the child count below reflects the updated adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // only the refresh header row is left: the removed material is no longer listed
        assertEquals(1, rows.getChildCount());
    }
}
