package com.ixleria.android.home;

import static com.ixleria.android.course.live.LiveCourseTest.row;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.EvaluationAppDialog;
import com.ixleria.android.ui.dotview.IconDotTextView;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.SelectFragment;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as the launcher opens it: behind the signature warning, four tabs; the course
 * and IM tabs ask for a login first; the select page shows on the first page; the course tab shows
 * the app-review dialog when the server asks; the bus moves the pager and sets the IM tab's unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The shared server's store, fetched before each test so tests can add the rows the app's
     * requests read.
     */
    private Store store;

    @Before
    public void startServer() throws Exception {
        store = StandInServer.startShared().getStore();
    }

    /**
     * Launches the screen as the launcher would and returns it after the work it posted has run.
     */
    private MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry is not MainActivity, since every test here
        // relies on it.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the tabs and the pager
        // exist when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs what the activity posted to the main looper, including the toast and the finish
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        // A test build is not signed with the release key: the warning shows and the screen finishes.
        assertTrue(ShadowToast.showedToast("风险提示：您下载的是盗版示例学堂"));
        assertTrue(main.isFinishing());
        return main;
    }

    @Test
    public void withoutUserCourseAndImTabsAskForLogin() {
        // Logging out first makes the course and IM tabs start a login screen instead of switching
        // pages.
        UserSession.logout();
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        CustomViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        int[] titles = {R.string.tab_select_course, R.string.tab_course_text, R.string.tab_select_im, R.string.tab_my};
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());

        ShadowActivity shadow = shadowOf(main);
        tabs.getTabAt(1).getCustomView().performClick();
        ShadowActivity.IntentForResult course = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), course.intent.getComponent().getClassName());
        // The two tabs use different request codes, 10005 and 10015, so a returned result can be
        // matched to the tab that asked.
        assertEquals(10005, course.requestCode);
        tabs.getTabAt(2).getCustomView().performClick();
        ShadowActivity.IntentForResult im = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), im.intent.getComponent().getClassName());
        assertEquals(10015, im.requestCode);
        // Neither tap moves the pager while no one is logged in.
        assertEquals(0, pager.getCurrentItem());

        // The login screen answers 10003 on success: the IM tab that asked for it opens.
        shadow.receiveResult(im.intent, 10003, null);
        // Robolectric matches the result to request code 10015 through the intent, so the pager
        // moves to the IM tab at index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void selectPageShowsOnTheFirstScreen() throws Exception {
        UserSession.logout();
        // Stores the page the select fragment loads; the buy URL below names it.
        store.table("pages").add(row("name", "select", "html", "<p>courses to choose</p>"));
        // The buy URL is set before launch, so it is already in place when the select page loads.
        UserUtils.setBuyUrl(StandInServer.startShared().getBaseUrl() + "pages/select");
        MainActivity main = launch();
        assertEquals(0, ((CustomViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        ViewGroup page = null;
        // The last SelectFragment among the support fragments supplies the page whose WebView is
        // checked.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectFragment) {
                page = (ViewGroup) fragment.getView();
            }
        }
        // A final copy lets the lambda below capture the page.
        final ViewGroup selectPage = page;
        // The WebView is added only after the page loads, so the test polls until the page holds
        // one child.
        waitFor(() -> selectPage.getChildCount() == 1);
        // The HTML reaches the WebView through loadDataWithBaseURL, which the shadow records.
        assertEquals("<p>courses to choose</p>", shadowOf((WebView) selectPage.getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Registers a session for the sid on the server and saves the same sid and user id on the
     * client, so the app's requests authenticate as this account.
     */
    private Store.User login(String sid) {
        Store.User account = new Store.User();
        account.id = store.nextId();
        account.name = "main";
        store.sessions.put(sid, account);
        User user = new User();
        user.setUser_id(String.valueOf(account.id));
        user.setSid(sid);
        UserSession.saveUser(user);
        return account;
    }

    @Test
    public void reviewDialogShowsWhenTheServerAsksAndSendsTheChoice() throws Exception {
        Store.User account = login("sid-review");
        // A review_pops row for this user is what makes the server ask for the dialog.
        store.table("review_pops").add(row("userId", account.id, "reviewUrl", "http://127.0.0.1/review"));
        MainActivity main = launch();
        // The dialog shows only after the server's answer arrives off the main thread.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluationAppDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree_evaluation).performClick();
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("http://127.0.0.1/review", review.getStringExtra("intent_key_url"));
        waitFor(() -> !store.table("review_choices").isEmpty());
        // Agreement is stored for this user as reviewType 1.
        assertEquals(row("userId", account.id, "reviewType", 1L), store.table("review_choices").get(0));
    }

    @Test
    public void busMovesThePagerAndSetsTheUnreadBadge() {
        login("sid-main");
        MainActivity main = launch();
        CustomViewPager pager = main.findViewById(R.id.viewPager);
        // When a user is logged in, the pager starts on index 1 rather than 0.
        assertEquals(1, pager.getCurrentItem());
        // A message with what 1028 and no data moves the pager to index 2.
        post(1028, null);
        assertEquals(2, pager.getCurrentItem());

        IconDotTextView cover = main.findViewById(R.id.unread_cover);
        View more = main.findViewById(R.id.unreadImg);
        // With an unread count of 5, the badge shows the number and the other unread view stays
        // hidden.
        post(10049, 5);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals("5", cover.getText().toString());
        assertEquals(View.GONE, more.getVisibility());
        // At 120 the views swap: the numbered badge hides and the other view shows.
        post(10049, 120);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    /**
     * Wraps a what code and an optional unread count in a Message; a null count leaves the message
     * with no data bundle.
     */
    private static void post(int what, Integer unreadCount) {
        Message message = new Message();
        message.what = what;
        if (unreadCount != null) {
            Bundle data = new Bundle();
            data.putInt("unreadCount", unreadCount);
            message.setData(data);
        }
        RxBus.getInstance().post(message);
        // Drains the main looper so the bus subscriber has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
