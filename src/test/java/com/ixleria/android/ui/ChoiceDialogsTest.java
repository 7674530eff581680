/*
 * Exercises several small dialogs and pop-ups on a plain FragmentActivity built before each test,
 * plus one BaseActivity host. Each test builds a dialog, shows it, and works its views directly.
 * It then checks the callback that fired, the text or visibility of rows, and whether the dialog
 * is still showing. The pop-up's private PopupWindow is reached through reflection, and the
 * top/hide sheet's view through its getter.
 */
package com.ixleria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A3: choice menus, the KaoYan prompts, the rate-the-app dialog and the top/hide sheet. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void selectMenuPopReportsTheChosenItemAndCloses() {
        View anchor = new View(activity);
        // The anchor becomes the content view, so it is attached to a window when the pop-up shows
        // against it.
        activity.setContentView(anchor);
        SelectMenuPop pop = new SelectMenuPop(activity, anchor, Arrays.asList("标清", "高清", "超清"));
        final int[] chosen = {-1};
        pop.setItemClickListener((view, pos) -> chosen[0] = pos);
        pop.show();
        // mPopWindow is private in SelectMenuPop; ReflectionHelpers reads it so the test can reach
        // the list and check whether the window is showing.
        PopupWindow window = ReflectionHelpers.getField(pop, "mPopWindow");
        assertTrue(window.isShowing());
        ListView list = window.getContentView().findViewById(R.id.menu_listView);
        // Measuring and laying out the list gives it a 500 by 500 size before its rows are built
        // and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals("高清", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_menu)).getText());
        // Clicks position 1 with id 1; the listener must receive 1, and the pop-up must close.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, chosen[0]);
        assertFalse(window.isShowing());
    }

    @Test
    public void firstSelectPromptShowsCountAndHidesEmptyLines() {
        final boolean[] ok = {false};
        // The empty third prompt must hide that line, and a count of 2 fills in the
        // remaining-changes text.
        KaoYanFirstSelectPromptDialog d = new KaoYanFirstSelectPromptDialog.Builder()
                .setPrompt2("数学一").setPrompt3("").setCount(2).setOnClickListener(v -> ok[0] = true).build(activity);
        d.show();
        assertEquals("您还可以修改 2 次", ((TextView) d.findViewById(R.id.txt_prompt_4)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.txt_prompt_3).getVisibility());
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(ok[0]);
    }

    /**
     * A minimal BaseActivity subclass with an empty layout, used to host the evaluation dialog.
     */
    public static class HostActivity extends com.ixleria.android.BaseActivity {
        @Override
        protected int getContentViewLayoutID() {
            return R.layout.empty_view_layout;
        }
    }

    @Test
    public void evaluationDialogReportsTheChoiceAndCloses() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final String[] choice = {null};
        EvaluationAppDialog d = EvaluationAppDialog.getEvaluationAppDialog(host, R.style.NormalDialog,
                new EvaluationAppDialog.EvaluationAppDialogCallBackListener() {
                    public void agreeEvaluation() { choice[0] = "agree"; }
                    public void refuseEvaluation() { choice[0] = "refuse"; }
                    public void ignoreEvaluation() { choice[0] = "ignore"; }
                });
        d.show();
        // The refuse button must call refuseEvaluation and dismiss the dialog.
        d.findViewById(R.id.btn_refuse_evaluation).performClick();
        assertEquals("refuse", choice[0]);
        assertFalse(d.isShowing());
    }

    @Test
    public void topHideSheetHidesTheTopRowWithoutText() {
        TopHideDialog d = new TopHideDialog();
        Bundle args = new Bundle();
        args.putString("COURSE_TOP_TEXT", "");
        args.putString("COURSE_HIDE_TEXT", "隐藏课程");
        d.setArguments(args);
        // DialogFragment.show commits a fragment transaction, and idling the main looper runs it
        // so the sheet's view exists.
        d.show(activity.getSupportFragmentManager(), "top");
        shadowOf(Looper.getMainLooper()).idle();
        View root = d.getmView();
        assertEquals("隐藏课程", ((TextView) root.findViewById(R.id.tv_hide)).getText().toString());
        // An empty COURSE_TOP_TEXT hides the top row, while the hide row still shows its text.
        assertEquals(View.GONE, root.findViewById(R.id.tv_top).getVisibility());
    }
}
