package com.ixleria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A3: the prompt, HTML, scrollable, two-line, survey and share dialogs of DialogManger. */
@RunWith(RobolectricTestRunner.class)
public class DialogMangerTest {

    /**
     * Rebuilt in setUp before every test, so no dialog carries over from an earlier test's
     * activity.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so it is ready to host
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the found view to TextView. A missing id fails the test with a NullPointerException,
     * and a view that is not a TextView fails it with a ClassCastException.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void promptShowsMessageAndConfirmDismisses() {
        // The one-argument form supplies its own confirm label and hides the negative button, as
        // the asserts below expect.
        DialogManger.showPromptDialog(activity, "网络不稳定");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("网络不稳定", text(d, R.id.message));
        assertEquals("确定", text(d, R.id.positive));
        assertEquals(View.GONE, d.findViewById(R.id.negative).getVisibility());
        // Confirm was given no listener here, but the click must still close the dialog.
        d.findViewById(R.id.positive).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void twoButtonPromptRunsOnlyTheTappedButtonsListener() {
        // Index 0 counts positive clicks and index 1 counts negative clicks, so listeners wired
        // the wrong way round would show as 1 and 0.
        final int[] clicks = new int[2];
        DialogManger.showPromptDialog(activity, "删除?", "删除", v -> clicks[0]++, "取消", v -> clicks[1]++);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.negative).performClick();
        assertEquals(0, clicks[0]);
        assertEquals(1, clicks[1]);
        // Tapping the negative button must close the dialog as well as run its listener.
        assertFalse(d.isShowing());
    }

    @Test
    public void weekPromptColoursTheSubMessage() {
        // The positive listener is null here, and the sub message carries its own colour, which is
        // read back through getCurrentTextColor.
        DialogManger.showWeekEditPromptDialog(activity, "本周还可修改", "2次", Color.RED, "好", null, "不");
        Dialog d = ShadowDialog.getLatestDialog();
        TextView sub = (TextView) d.findViewById(R.id.sub_message);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("2次", sub.getText().toString());
        assertEquals(Color.RED, sub.getCurrentTextColor());
    }

    @Test
    public void scrollableHtmlPromptShowsTitleAndParsedText() {
        DialogManger.showScrollablePromptHtmlDialog(activity, "须知", "<b>先</b>阅读", "知道了");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("须知", text(d, R.id.tv_title));
        // The bold tags are parsed as HTML, so only their characters are left in the shown text.
        assertEquals("先阅读", text(d, R.id.message));
        d.findViewById(R.id.positive).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void twoLineDialogConfirmRunsListener() {
        final boolean[] ok = {false};
        DialogManger.showTwoLineDialog(activity, "第一行", "第二行", v -> ok[0] = true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("第二行", text(d, R.id.sub_message));
        d.findViewById(R.id.positive).performClick();
        assertTrue(ok[0]);
    }

    @Test
    public void surveyConfirmOpensTheSurveyPage() {
        // Gson fills the model from the response envelope, with the survey fields nested under
        // obj.
        SurveyModel model = new Gson().fromJson("{\"code\":0,\"obj\":{\"title\":\"课程调查\",\"amount\":\"10元\","
                + "\"detail\":\"填完有奖\",\"survey_url\":\"http://s/1\",\"productId\":3,\"orderNo\":\"A1\",\"surveyId\":9}}",
                SurveyModel.class);
        DialogManger.showSurveyDialog(activity, model);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("10元", text(d, R.id.txt_price));
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        // The survey page is started through the application context, so the next started intent
        // is read from the application's shadow and not the activity's.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.ixleria.android.webview.WebViewActivity", started.getComponent().getClassName());
        // The survey URL from the model must reach the web screen under the intent_key_url extra.
        assertEquals("http://s/1", started.getStringExtra("intent_key_url"));
    }

    @Test
    public void surveyCloseIsReportedToTheServer() throws Exception {
        // The server instance is shared, so its survey_closes table is read through the same store
        // the app reports to.
        StandInServer server = StandInServer.startShared();
        List<Map<String, Object>> closes = server.getStore().table("survey_closes");
        SurveyModel model = new Gson().fromJson("{\"code\":0,\"obj\":{\"title\":\"调查\",\"productId\":5,"
                + "\"orderNo\":\"B2\",\"surveyId\":4}}", SurveyModel.class);
        DialogManger.showSurveyDialog(activity, model);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.img_close).performClick();
        assertFalse(d.isShowing());
        // Polls up to 100 times at 20 ms, about two seconds, and idles the main looper on each
        // pass so that callbacks posted back from the request can run. The loop exits as soon as a
        // record appears.
        for (int i = 0; i < 100 && closes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, closes.size());
        assertEquals("B2", closes.get(0).get("orderNo"));
        // Compared as 4L because the test expects the store to hold the parsed surveyId as a Long.
        assertEquals(4L, closes.get(0).get("surveyId"));
    }

    @Test
    public void shareCopyLinkPutsUrlOnClipboard() {
        DialogManger.showShareDialog(activity, "http://course/1", "http://img", "好课");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_link).performClick();
        // The copy, the toast and the dismiss are checked only after the main looper has been
        // idled, so work posted by the click has run.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://course/1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功，快去分享吧", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
    }
}
