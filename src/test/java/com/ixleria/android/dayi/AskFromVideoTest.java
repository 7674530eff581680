/*
 * Plays a generated MP4 in DoubleTeacherVideoFullScreenActivity, taps its ask button, submits a
 * question in AskQuestionActivity, and then finds that question in the server's table by user id.
 * The video bytes, the locally cached product and the intent's user_product_id set the values
 * checked: the video name and length, order "o5" and product 50, and a begin time a few seconds
 * in. The test uses its own waitFor, which fails on timeout, unlike the one in LiveCourseTest.
 */
package com.ixleria.android.dayi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.home.course.data.CourseListLocalSource;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Asking from a playing video: the ask button opens the question screen, the question is stored
 * with the video's times and the cached product's order.
 */
@RunWith(RobolectricTestRunner.class)
public class AskFromVideoTest {

    @Test
    public void questionAskedFromVideoIsStoredWithItsPlace() throws Exception {
        StandInServer server = StandInServer.startShared();
        Store store = server.getStore();
        Store.User user = new Store.User();
        // A fresh id from the store keeps this user's session and questions apart from other tests
        // sharing the server.
        user.id = store.nextId();
        store.sessions.put("ask" + user.id, user);
        User model = new User();
        model.setUser_id(String.valueOf(user.id));
        model.setSid("ask" + user.id);
        UserSession.saveUser(model);
        // The video row is keyed by the name "888.mp4", matching the item's videoID 888 and the
        // selected node id 888L.
        synchronized (store) {
            Map<String, Object> row = new HashMap<>();
            row.put("name", "888.mp4");
            row.put("data", mp4(90));
            store.table("videos").add(row);
        }
        SharkModel product = new SharkModel();
        product.setUserProductId(5);
        product.setProductId(50);
        product.setOrderNo("o5");
        // The cached product's userProductId 5 matches the intent's user_product_id, and the
        // question is expected to carry that product's order "o5" and product id 50.
        new CourseListLocalSource(String.valueOf(user.id)).saveProducts(Collections.singletonList(product));
        LiveItem item = new LiveItem();
        item.setVideoID(888);
        item.setItemId("8008");
        item.setName("Lesson 8");
        ArrayList<LiveItem> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubleTeacherVideoFullScreenActivity.class)
                .putExtra("node_list", items).putExtra("node_select_id", 888L).putExtra("is_allow_3g4g", true)
                .putExtra("user_product_id", 5L);
        DoubleTeacherVideoFullScreenActivity player = Robolectric.buildActivity(DoubleTeacherVideoFullScreenActivity.class, intent).setup().get();
        KoolVideoView video = player.findViewById(R.id.player_video);
        waitFor(video::isPlaying);
        // Advancing the looper clock three seconds moves playback forward, so beginTime is a few
        // seconds in and starts with "00:0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        player.findViewById(R.id.ask_to_teacher_img).performClick();
        Intent ask = shadowOf(player).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get();
        ((EditText) activity.findViewById(R.id.questionInputEdit)).setText("Why does the curve turn here?");
        activity.findViewById(R.id.questionCommitBtn).performClick();

        List<Map<String, Object>> questions = store.table("questions");
        waitFor(() -> {
            synchronized (store) {
                // The shared table is read under the store's lock, like the seeding above, and
                // filtered to this user's id.
                return questions.stream().anyMatch(q -> user.id == ((Number) q.get("userId")).longValue());
            }
        });
        // The question screen finishes itself after the submit succeeds.
        waitFor(activity::isFinishing);
        synchronized (store) {
            Map<String, Object> q = questions.stream()
                    .filter(r -> user.id == ((Number) r.get("userId")).longValue()).findFirst().get();
            assertEquals("Why does the curve turn here?", q.get("content"));
            assertEquals("o5", q.get("orderNo"));
            assertEquals(50L, ((Number) q.get("productId")).longValue());
            assertEquals("Lesson 8", q.get("videoName"));
            // The 90 seconds written into the generated file shows as "01:30".
            assertEquals("01:30", q.get("videoLength"));
            assertTrue(((String) q.get("beginTime")).startsWith("00:0"));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("答疑"));
    }

    /**
     * Tries up to 200 times, 25 ms apart, idling the main looper after each sleep. Unlike the
     * LiveCourseTest helper, it asserts the condition at the end, so a timeout fails here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a minimal MP4: a 24-byte ftyp box, then a moov box holding one mvhd box. In the mvhd,
     * the version/flags word and both time fields are zero, the timescale is 1000 units per second
     * and the duration is seconds × 1000. So mp4(90) records 90000 units, which is 90 seconds. The
     * buffer is 140 bytes, and any byte not written stays zero.
     */
    private static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isomiso2".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        return b.array();
    }
}
