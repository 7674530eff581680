package com.ixleria.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixleria.android.home.my.MyTabTest;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.weex.Pages.MyMsgActivity;
import com.ixleria.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Weex pages (my messages opens from the my tab) load the server's page into the screen, or show the reload prompt. */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {

    /**
     * Polls up to 200 times at 20 ms, idling the main looper each pass, and asserts once more so
     * that a timeout fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void messagesPageShowsTheServersPage() throws Exception {
        StandInServer server = StandInServer.startShared();
        Map<String, Object> page = new HashMap<>();
        page.put("name", "messages");
        page.put("html", "<p>two new messages</p>");
        server.getStore().table("pages").add(page);
        // Points the screen at the seeded page by its name under the server's pages path.
        UserUtils.setMessageUrl(server.getBaseUrl() + "pages/messages");
        // The intent comes from tapping the messages row through MyTabTest.tapRow.
        Intent messages = MyTabTest.tapRow(R.id.ll_my_messages, MyMsgActivity.class);
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class, messages).setup().get();
        final ViewGroup container = activity.findViewById(R.id.fl_container);
        await(() -> container.getChildCount() == 1);
        WebView web = (WebView) container.getChildAt(0);
        // The container's only child must have been loaded with exactly the stored HTML.
        assertEquals("<p>two new messages</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void missingPageShowsTheReloadPrompt() throws Exception {
        StandInServer server = StandInServer.startShared();
        // No page named none is seeded, so this load cannot find its page.
        UserUtils.setMessageUrl(server.getBaseUrl() + "pages/none");
        // Built without any intent, so the screen depends on the URL set just above.
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        final View error = activity.findViewById(R.id.ll_net_error);
        // Passes only once the error layout becomes visible.
        await(() -> error.getVisibility() == View.VISIBLE);
    }
}
