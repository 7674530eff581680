/*
 * Tests team homework in the IM area against the server reached through ImTestSupport, seeding
 * data with ImEndpoints and the store's im_homework_submit table. The first test opens a team's
 * homework list from a plain host activity and opens the detail. It writes an answer with text and
 * a generated picture, publishes it, finds the stored submission and hands the publish result back
 * to the detail. The second test seeds a homework with a submission row of status 6 and checks
 * that the list labels it 已删除. Each screen is built by hand from the intent its caller started,
 * and each asynchronous step is awaited with waitFor.
 */
package com.ixleria.android.im;

import static com.ixleria.android.im.ImTestSupport.login;
import static com.ixleria.android.im.ImTestSupport.server;
import static com.ixleria.android.im.ImTestSupport.student;
import static com.ixleria.android.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.expand.homework.ui.ImAllHomeworkListFragment;
import com.ixleria.android.im.expand.homework.ui.PublishHomeworkActivity;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.ImEndpoints;
import com.ixleria.xrichtext.RichTextEditor;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** A team's homework is listed, opened, answered with text and a picture, submitted and shown back. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Test
    public void homeworkIsListedOpenedAnsweredAndSubmitted() throws Exception {
        login();
        // addHomework returns the new homework's id, which the submission lookup matches against
        // homeworkId.
        final int id = ImEndpoints.addHomework(server.getStore(), "t1", "读后感", "<p>读完第一章写感想</p>", "王老师", true);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any screen checks them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity chat = Robolectric.setupActivity(Activity.class);
        ImAllHomeworkListFragment.startImHomeworkFragment(chat, "t1");
        // The host starts OtherActivity, which is then built from the captured intent.
        final Activity list = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rc_team_notice);
        // XRecyclerView's refresh header is row 0; the homework rows follow it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A count of two is the header plus one homework, and the child count check makes
                // sure row 1 is laid out before it is read.
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2;
            }
        });
        assertEquals("读后感", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_im_homework_lis_name)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.ll_im_homework_list).performClick();
        final HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final TextView bottom = detail.findViewById(R.id.tv_bottom_btn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detail has loaded once its bottom button shows the homework_do text.
                return detail.getString(R.string.homework_do).contentEquals(bottom.getText());
            }
        });
        assertEquals("读后感", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        bottom.performClick();
        // The captured intent is reused at the end to return publish's result to the detail.
        ShadowActivity.IntentForResult toPublish = shadowOf(detail).getNextStartedActivityForResult();
        final PublishHomeworkActivity publish = Robolectric.buildActivity(PublishHomeworkActivity.class, toPublish.intent)
                .setup().get();
        RichTextEditor editor = publish.findViewById(R.id.et_new_content);
        // The answer text goes into the editor's last focused text field.
        editor.getLastFocusEdit().setText("主人公很勇敢");

        publish.findViewById(R.id.iv_album).performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(publish).getNextStartedActivityForResult();
        File picture = new File(app.getCacheDir(), "answer.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 PNG is written to the cache directory, and its path is returned below as
            // the album's selection.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The path travels as a string list under Matisse's selection-path extra.
        shadowOf(publish).receiveResult(toAlbum.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, chosen));
        final RichTextEditor uploading = editor;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Publishing waits until the picture is in the editor and no upload is running, so
                // the submitted content holds the uploaded URL.
                return !uploading.getImagePaths().isEmpty() && !uploading.isUploading();
            }
        });

        publish.findViewById(R.id.toolbar_publish).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        Map<String, Object> stored = null;
        // Every submission row is scanned, and the last one for this homework and the student's IM
        // account is kept.
        for (Map<String, Object> row : server.getStore().table("im_homework_submit")) {
            // equals is called with the boxed int id, so the stored homeworkId must be an Integer
            // to match.
            if (row.get("homeworkId").equals(id) && student.imAccount.equals(row.get("accid"))) {
                stored = row;
            }
        }
        assertEquals(4, stored.get("status"));
        String content = (String) stored.get("submitContent");
        // The content must start with the text as a paragraph followed by an img whose src lies
        // under the server's im/uploads path. The content itself serves as the failure message.
        assertTrue(content, content.startsWith("<p>主人公很勇敢</p><img src=\"" + server.getBaseUrl() + "im/uploads/"));

        // Feeding publish's code and intent back makes the detail relabel its button to
        // homework_check_mine.
        shadowOf(detail).receiveResult(toPublish.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        assertEquals(detail.getString(R.string.homework_check_mine), bottom.getText().toString());
    }

    @Test
    public void deletedHomeworkWithNothingToSubmitIsListedAsDeleted() throws Exception {
        login();
        int id = ImEndpoints.addHomework(server.getStore(), "t20", "预习", "<p>预习第二章</p>", "王老师", false);
        // The submission row is added under the store's lock and marked status 6 with a zero
        // comment score.
        synchronized (server.getStore()) {
            Map<String, Object> submit = new LinkedHashMap<>();
            submit.put("homeworkId", id);
            submit.put("accid", student.imAccount);
            submit.put("status", 6);
            submit.put("commentScore", 0);
            server.getStore().table("im_homework_submit").add(submit);
        }

        Activity chat = Robolectric.setupActivity(Activity.class);
        ImAllHomeworkListFragment.startImHomeworkFragment(chat, "t20");
        Activity list = Robolectric.buildActivity(OtherActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rc_team_notice);
        // As in the first test, the two items are the refresh header plus the one homework row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2;
            }
        });
        assertEquals("预习", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_im_homework_lis_name)).getText().toString());
        // For this row, both the status label and the button read 已删除.
        assertEquals("已删除", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_im_homework_list_status)).getText().toString());
        assertEquals("已删除", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_im_homework_list_btn)).getText().toString());
    }
}
