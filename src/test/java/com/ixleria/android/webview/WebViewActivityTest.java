package com.ixleria.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A server page opens in the H5 container and its bridge calls reach the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 20 ms, about six seconds in
     * all, so that background responses can post their callbacks. The final assert runs the
     * condition again, so a timeout fails the test and never passes silently.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void pageBridgeSetsTitlePaysAndUploadsARecording() throws Exception {
        StandInServer server = StandInServer.startShared();
        Store store = server.getStore();
        Store.User user = new Store.User();
        // Adds the user, the session and the order while holding the store's monitor, the same
        // lock any other code synchronizing on the store would take.
        synchronized (store) {
            user.id = store.nextId();
            store.sessions.put("sid-" + user.id, user);
            Map<String, Object> order = new HashMap<>();
            order.put("code", "A100");
            // After payment the order points the page on to the server's paid page.
            order.put("nextUrl", server.getBaseUrl() + "pages/paid");
            store.table("orders").add(order);
        }
        // The saved sid equals the session key, so the server can map the app's requests to this
        // user.
        User saved = new User();
        saved.setUser_id(String.valueOf(user.id));
        saved.setSid("sid-" + user.id);
        UserSession.saveUser(saved);
        // Grants both permissions up front, so recording and saving files can proceed without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String url = server.getBaseUrl() + "pages/course_pay";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("intent_key_url", url).putExtra("intent_key_title", "课程")
                .putExtra("intent_key_is_show_toolbar", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webView)).getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page's script reaches the app only through this interface object.
        WebViewActivity.JsInterface bridge = (WebViewActivity.JsInterface) shadowOf(page).getJavascriptInterface("AndroidInterface");

        // The title is applied asynchronously, so the test waits for the toolbar text to change.
        bridge.webNavEvent("{\"title\":\"购买课程\",\"showBack\":true}");
        final TextView title = activity.findViewById(R.id.tv_title);
        await(() -> "购买课程".equals(title.getText().toString()));

        bridge.toPay("{\"code\":\"A100\"}");
        // The payment attempt ends with the install-prompt string resource as its toast, and the
        // prepay record created on the server stays unpaid.
        await(() -> activity.getString(R.string.pay_wx_install).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, store.table("wx_prepays").get(0).get("paid"));

        bridge.XDFStartRecord();
        // Idles and then sleeps 100 ms so that the recording has started and captured something
        // before it is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        bridge.XDFStopRecord("{\"__token\":\"t1\"}");
        final List<Map<String, Object>> uploads = store.table("uploads");
        // Waits until the screen has pushed a script call back into the page carrying a URL under
        // the server's uploads path, then checks that the token from the stop call is echoed in
        // it.
        await(() -> shadowOf(page).getLastLoadedUrl().contains("__audioUrl:'" + server.getBaseUrl() + "uploads/"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("__token:'t1'"));
        byte[] audio = (byte[]) uploads.get(0).get("data");
        // The first uploaded byte is expected to be 0xFF.
        assertEquals((byte) 0xFF, audio[0]);
    }

    @Test
    public void pageStoppingARecordingThatNeverStartedGetsTheFailureToast() throws Exception {
        String url = StandInServer.startShared().getBaseUrl() + "pages/share";
        WebViewActivity activity = openPage(url);
        WebViewActivity.JsInterface bridge = bridgeOf(activity);

        // A stop with no matching start must fail with the recording-failure toast and not upload
        // anything.
        bridge.XDFStopRecord("{\"__token\":\"t2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageBridgeSharesSavesImageAsksLoginAndPostsBusEvent() throws Exception {
        String url = StandInServer.startShared().getBaseUrl() + "pages/share";
        WebViewActivity activity = openPage(url);
        WebViewActivity.JsInterface bridge = bridgeOf(activity);
        final List<Object> bus = new ArrayList<>();
        // Collects every object posted on the bus from here on, so the last one can be inspected
        // after refreshCourse.
        RxBus.getInstance().toObservable(Object.class).subscribe(bus::add);

        // Stores the share info, then a tap on the toolbar's share control must open a dialog.
        bridge.getShareInfo("{\"url\":\"" + url + "\",\"content\":\"好课分享\",\"showShareIcon\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fl_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        bridge.saveImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAHUlEQVR4nGMwphJgGDVo1KBRg0YNGjVo1KCBNwgARt5YUN6H8AAAAAAASUVORK5CYII=");
        // Idling lets the save finish and post its success toast; the file is then expected
        // non-empty under the public pictures folder.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dearxy/erCode.jpg").length() > 0);

        bridge.KooLogin();
        // Login is started for a result, so it is read from the activity's shadow as a
        // started-for-result intent.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        bridge.refreshCourse();
        // refreshCourse posts a Message with what 1007 on the bus and finishes the screen.
        assertEquals(1007, ((Message) bus.get(bus.size() - 1)).what);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSiteThatALinkLedToGetsNothingFromTheBridge() throws Exception {
        WebViewActivity activity = openPage(StandInServer.startShared().getBaseUrl() + "pages/share");
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webView)).getView();
        // the user follows a link off the app's pages; the screen lets the web view load it
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/offer"));

        // Once the page has moved off the app's pages, the same bridge call must leave the screen
        // open.
        bridgeOf(activity).goFinish();
        assertFalse(activity.isFinishing());
    }

    /** The web screen on a page, opened with a toolbar. */
    private static WebViewActivity openPage(String url) {
        // Same as the first test's intent but without a title extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("intent_key_url", url).putExtra("intent_key_is_show_toolbar", true);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The bridge the screen hands to its page's script. */
    private static WebViewActivity.JsInterface bridgeOf(WebViewActivity activity) {
        // Unwraps the screen's web view to the platform view whose shadow holds the registered
        // interface.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webView)).getView();
        return (WebViewActivity.JsInterface) shadowOf(page).getJavascriptInterface("AndroidInterface");
    }
}
