package com.ixleria.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixleria.android.home.my.MyTabTest;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.weex.Pages.FeedBackWeexActivity;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The feedback page, opened from the my tab, loads the server's page and marks unread feedback replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackWeexTest {

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 20 ms, about four seconds,
     * and asserts once more so that a timeout fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void feedbackPageShowsTheServersPageAndTheUnreadBadge() throws Exception {
        StandInServer server = StandInServer.startShared();
        Store store = server.getStore();
        Store.User user = new Store.User();
        user.id = store.nextId();
        // The session key equals the sid saved below, so the app's requests are tied to this user.
        store.sessions.put("fb" + user.id, user);
        User model = new User();
        model.setUser_id(String.valueOf(user.id));
        model.setSid("fb" + user.id);
        UserSession.saveUser(model);
        Map<String, Object> reply = new HashMap<>();
        // One unread reply for this user, which the screen is expected to show as the red badge.
        reply.put("userId", user.id);
        reply.put("read", false);
        store.table("feedback_replies").add(reply);
        Map<String, Object> page = new HashMap<>();
        page.put("name", "feedback");
        page.put("html", "<p>feedback form</p>");
        store.table("pages").add(page);
        // Sets the URL the feedback screen loads its page from, before the screen is built.
        UserUtils.setFeedbackTypeUrl(server.getBaseUrl() + "pages/feedback");

        // The intent comes from tapping the feedback row through MyTabTest.tapRow, so the screen
        // opens with whatever extras the tab supplies.
        Intent feedback = MyTabTest.tapRow(R.id.ll_my_feedback, FeedBackWeexActivity.class);
        FeedBackWeexActivity activity = Robolectric.buildActivity(FeedBackWeexActivity.class, feedback).setup().get();
        assertEquals("意见反馈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final ViewGroup container = activity.findViewById(R.id.fl_container);
        final View badge = activity.findViewById(R.id.iv_red_count);
        // Waits for the page and the badge together, so neither assert below runs before its
        // result has arrived.
        await(() -> container.getChildCount() == 1 && badge.getVisibility() == View.VISIBLE);
        WebView web = (WebView) container.getChildAt(0);
        // The page is loaded as data with a base URL, and that data must be exactly the stored
        // HTML.
        assertEquals("<p>feedback form</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_my_feedback).getVisibility());
    }
}
