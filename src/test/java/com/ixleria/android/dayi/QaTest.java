package com.ixleria.android.dayi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.dayi.questiondetail.QuestionDetailActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Q&A against the server stand-in: the course grid, asking with a picture, the list, the detail, a follow-up. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

    private StandInServer server;
    private Store store;
    private Store.User user;

    /**
     * A new id and session per test keep each test's questions apart in the shared store, and the
     * user saved to UserSession carries the matching sid. CAMERA and WRITE_EXTERNAL_STORAGE are
     * granted so the picture screens find the permissions held.
     */
    @Before
    public void logIn() throws Exception {
        server = StandInServer.startShared();
        store = server.getStore();
        user = new Store.User();
        user.id = store.nextId();
        String sid = "qa" + user.id;
        store.sessions.put(sid, user);
        User model = new User();
        model.setUser_id(String.valueOf(user.id));
        model.setSid(sid);
        UserSession.saveUser(model);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void askedQuestionWithPictureIsListedAndShownInDetail() throws Exception {
        // The list screen is opened for order "o7" and product 7. Its quiz button starts the
        // publish screen, which is then built from that intent.
        Intent listIntent = new Intent().putExtra("orderNo", "o7").putExtra("product_id", 7L);
        MyProblemLsitActivity list = Robolectric.buildActivity(MyProblemLsitActivity.class, listIntent).setup().get();
        list.findViewById(R.id.btn_quiz).performClick();
        PublishQuestionActivity publish = Robolectric.buildActivity(PublishQuestionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("How is this limit found?");

        // Tapping the first thumbnail cell starts the picker for a result, kept in pick so the
        // picker's result can be returned to the same request.
        row((RecyclerView) publish.findViewById(R.id.rv_thumbnails), 0).findViewById(R.id.iv_thumbnail).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // A four-byte file in the public pictures directory is what the picker will list.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "board.png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        // In the picker's layout, the second child is the ListView whose first entry is checked,
        // and the first child is clicked to confirm. The picker's result intent is then handed
        // back to the publish screen.
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) pickerLayout.getChildAt(1)).setItemChecked(0, true);
        pickerLayout.getChildAt(0).performClick();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        publish.findViewById(R.id.tv_publish).performClick();
        // The publish screen finishes once the submit is done. The last row in questions is then
        // this one, with a single image url.
        waitFor(() -> publish.isFinishing() ? true : null);
        Map<String, Object> question = store.table("questions").get(store.table("questions").size() - 1);
        assertEquals("How is this limit found?", question.get("content"));
        assertEquals(1, ((List<?>) question.get("imgUrls")).size());

        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The list shows two items for one question, with the question at position 1. row returns
        // null until that holder exists, so waitFor keeps polling.
        View first = waitFor(() -> rows.getAdapter().getItemCount() == 2 ? row(rows, 1) : null);
        assertEquals("How is this limit found?", text(first, R.id.txt_content));
        // A question with no answer yet shows "待回答".
        assertEquals("待回答", text(first, R.id.txt_status));

        first.performClick();
        // The detail is started for a result, so the list can react to what the detail returns.
        Intent detailIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, detailIntent).setup().get();
        RecyclerView entries = detail.findViewById(R.id.rv_question_detail_list);
        View asked = waitFor(() -> entries.getAdapter().getItemCount() == 1 ? row(entries, 0) : null);
        assertEquals("How is this limit found?", text(asked, R.id.tv_ask_question_content));
        assertEquals(1, ((RecyclerView) asked.findViewById(R.id.rv_img_recyclerview)).getAdapter().getItemCount());
        // The follow-up button stays hidden while the question has no answer.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_ask_question).getVisibility());
    }

    @Test
    public void answeredQuestionIsReadWhenOpenedAndTakesAFollowUp() throws Exception {
        long id = ask(8, "What is a derivative?");
        // The answer is posted straight to the teacher endpoint, after which the stored row has
        // isRead 0.
        post("ixleria/dayi/teacher/question/" + id + "/answer", "content=The rate of change");
        Map<String, Object> question = store.table("questions").get(store.table("questions").size() - 1);
        assertEquals(0, question.get("isRead"));

        Intent intent = new Intent().putExtra("question_id", id).putExtra("product_id", 8L);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        View askButton = detail.findViewById(R.id.bt_ask_question);
        // The ask button turns visible once the answered detail has loaded.
        waitFor(() -> askButton.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("The rate of change", text(row((RecyclerView) detail.findViewById(R.id.rv_question_detail_list), 0),
                R.id.tv_anwser_question_content));
        // Waits on the same map read before opening, so opening the detail is expected to set
        // isRead to 1 on that stored row.
        waitFor(() -> Integer.valueOf(1).equals(question.get("isRead")) ? true : null);

        askButton.performClick();
        ShadowActivity.IntentForResult followUp = shadowOf(detail).getNextStartedActivityForResult();
        // The follow-up is started for a result with request code 10007, and the publish screen
        // must return RESULT_OK. Its text lands as the first entry of the question's asks list.
        assertEquals(10007, followUp.requestCode);
        PublishQuestionActivity publish = Robolectric.buildActivity(PublishQuestionActivity.class, followUp.intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("And of x squared?");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> publish.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        List<?> asks = (List<?>) question.get("asks");
        assertEquals("And of x squared?", ((Map<?, ?>) asks.get(0)).get("content"));
    }

    @Test
    public void cancelledQuestionLeavesServerAndList() throws Exception {
        // Asks two questions for product 6. The list then shows three items, with the newer
        // question at position 1, which must carry its id.
        ask(6, "First question");
        long id = ask(6, "Second question");
        Intent listIntent = new Intent().putExtra("orderNo", "o6").putExtra("product_id", 6L);
        MyProblemLsitActivity list = Robolectric.buildActivity(MyProblemLsitActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleView);
        View newest = waitFor(() -> rows.getAdapter().getItemCount() == 3 ? row(rows, 1) : null);
        newest.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(id, opened.intent.getLongExtra("question_id", 0));

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, opened.intent).setup().get();
        RecyclerView entries = detail.findViewById(R.id.rv_question_detail_list);
        waitFor(() -> entries.getAdapter().getItemCount() == 1 ? row(entries, 0) : null)
                .findViewById(R.id.tv_cancel_question).performClick();
        // The cancel button opens a dialog whose positive button confirms. After the detail
        // finishes, only the first question remains for this user.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> detail.isFinishing() ? true : null);
        assertEquals(1, store.table("questions").stream().filter(q -> ((Number) q.get("userId")).longValue() == user.id).count());

        // The detail's result is passed to the list by hand. The list must then drop the cancelled
        // row, showing "First question" at position 1 and two items in all.
        shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("First question", text(row(rows, 1), R.id.txt_content));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void courseGridShowsQaCoursesWithTheServersUnreadCounts() throws Exception {
        // Only 101 and 102 have course status 1 and the Q&A service, so the grid shows two cells;
        // 103 lacks the service and 104 has status 2.
        course(101, "Calculus", 1, true);
        course(102, "Algebra", 1, true);
        course(103, "English", 1, false);
        course(104, "Old course", 2, true);
        Intent intent = new Intent().putExtra("seasonId", 5).putExtra("productLine", 9);
        org.robolectric.android.controller.ActivityController<JuHeDaYiActivity> controller =
                Robolectric.buildActivity(JuHeDaYiActivity.class, intent).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2 ? true : null);
        assertEquals("Calculus", text(grid.getAdapter().getView(0, null, grid), R.id.txt_name));
        // getView is called directly, so cells are read without laying the grid out. The unread
        // badge is hidden while there are no answers.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_unread).getVisibility());

        long id = ask(101, "Why?");
        post("ixleria/dayi/teacher/question/" + id + "/answer", "content=Because");
        // Cycles the activity through pause, stop, restart, start and resume so it reloads. The
        // answered question should then show as an unread count of "1" on Calculus.
        controller.pause().stop().restart().start().resume();
        View badge = waitFor(() -> {
            View v = grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_unread);
            return v.getVisibility() == View.VISIBLE ? v : null;
        });
        assertEquals("1", ((TextView) badge).getText().toString());
    }

    @Test
    public void detailPicturesOpenInTheViewerWhichPagesThroughThem() throws Exception {
        java.util.ArrayList<String> pictures = new java.util.ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            pictures.add(file.getAbsolutePath());
        }
        int before = store.table("questions").size();
        // Submits a question directly through the presenter, with the two files as pictures, then
        // reads its id from the row at the old table size.
        new DayiPresenterImpl().submitProblem(null, "Two boards", 0L, 0, pictures, null, "o9", 9L, null, null);
        waitFor(() -> store.table("questions").size() > before ? true : null);
        Object id = store.table("questions").get(before).get("id");

        Intent intent = new Intent().putExtra("question_id", ((Number) id).longValue()).putExtra("product_id", 9L);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        RecyclerView entries = detail.findViewById(R.id.rv_question_detail_list);
        View asked = waitFor(() -> entries.getAdapter().getItemCount() == 1 ? row(entries, 0) : null);
        // Tapping the first picture of the asked entry opens ImagePagerActivity over both
        // pictures.
        row((RecyclerView) asked.findViewById(R.id.rv_img_recyclerview), 0).findViewById(R.id.iv_ask_question_img).performClick();

        com.ixleria.android.showbigimage.ImagePagerActivity viewer = Robolectric.buildActivity(
                com.ixleria.android.showbigimage.ImagePagerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView indicator = viewer.findViewById(R.id.indicator);
        // The indicator reads position over count: "1/2" at first, and "2/2" after paging to index
        // 1.
        assertEquals("1/2", indicator.getText().toString());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        // A photo tap hides the title bar, leaving it INVISIBLE.
        viewer.onPhotoTap();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.layTitle).getVisibility());
    }

    private void course(long productId, String name, int courseStatus, boolean hasDaYiService) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("seasonId", 5);
        row.put("productLine", 9);
        row.put("productId", productId);
        row.put("orderNo", "o" + productId);
        row.put("name", name);
        row.put("courseStatus", courseStatus);
        row.put("hasDaYiService", hasDaYiService);
        store.table("kaoyanCourses").add(row);
    }

    /** Asks through the app's presenter and gives the stored question's id. */
    private long ask(long productId, String content) throws Exception {
        // The row at the size read before the submit is the one this call appended.
        int before = store.table("questions").size();
        new DayiPresenterImpl().submitProblem(null, content, 0L, 0, null, null, "o" + productId, productId, null, null);
        waitFor(() -> store.table("questions").size() > before ? true : null);
        return ((Number) store.table("questions").get(before).get("id")).longValue();
    }

    /** The teacher's side of the server, which the app has no screen for. */
    private void post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form as its body. The response
        // must be 200, and the input stream is closed to finish the exchange.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private static View row(RecyclerView list, int position) {
        // Measures exactly 1080 by 1920 and lays the list out, so holders exist for the visible
        // positions. A position without a holder gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the value is there (server calls run on Rx io threads). */
    static <T> T waitFor(Callable<T> value) throws Exception {
        // Idles first and then probes, up to 500 times 10 ms apart, about five seconds in all. The
        // first non-null value ends the wait and is returned, so callers return null for "not yet"
        // and, for plain conditions, true once met. After the last try it throws AssertionError.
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
