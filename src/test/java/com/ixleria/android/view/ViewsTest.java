/*
 * Builds custom views and popups directly on a Robolectric activity and checks how they respond to
 * attributes, setters, touches and clicks. EmptyView reads its texts and button from an attribute
 * set built in code. DragButton is laid out by hand, dragged with synthetic touch events, then
 * idled past its snap. ArrowRefreshHeader is moved and released to check its states. Both menu
 * popups are given hand-built content views that carry the ids they look up.
 */
package com.ixleria.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.view.popupwindow.ItemMenuPopupWindow;
import com.ixleria.android.view.popupwindow.MainMenuPopupWindow;
import com.ixleria.android.view.recyclerview.ArrowRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

/** A4: the empty state, error text, draggable button, refresh header and menu popups. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Rebuilt in setUp before every test and used as the context for each view under test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void emptyViewShowsItsMessageAndButtonFromAttributes() {
        // Attribute values are given as strings; "true" is read as the boolean that shows the
        // button.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyMessage, "还没有课程")
                .addAttribute(R.attr.emptyMessageBtn, "去选课")
                .addAttribute(R.attr.emptyVisibleBtn, "true").build();
        EmptyView empty = new EmptyView(activity, attrs);
        // Holds the view passed to the listener, so the assert below can check it is the button
        // itself, by identity.
        final View[] clicked = {null};
        empty.setOnViewClickListener(v -> clicked[0] = v);
        assertEquals("还没有课程", ((TextView) empty.findViewById(R.id.txt_message)).getText().toString());
        Button btn = empty.findViewById(R.id.btn);
        assertEquals(View.VISIBLE, btn.getVisibility());
        assertEquals("去选课", btn.getText().toString());
        btn.performClick();
        assertTrue(clicked[0] == btn);
        // The message can be replaced after construction, in the same text view.
        empty.setEmptyMsg("网络错误");
        assertEquals("网络错误", ((TextView) empty.findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void errorTextShowsIconOnlyWithText() {
        // Built with null attributes. Index 0 of getCompoundDrawables is the left drawable,
        // present only while the error text is non-empty.
        ErrorTextView error = new ErrorTextView(activity, null);
        error.setErrorText("密码错误");
        assertNotNull(error.getCompoundDrawables()[0]);
        error.setErrorText("");
        assertNull(error.getCompoundDrawables()[0]);
    }

    @Test
    public void dragButtonSnapsToTheNearerEdge() {
        FrameLayout root = new FrameLayout(activity);
        DragButton drag = new DragButton(activity);
        root.addView(drag, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // Forces bounds after the first layout pass: x 0 to 100, y 200 to 300, with its centre at
        // (50, 250).
        drag.layout(0, 200, 100, 300);
        int width = NetworkUtils.getScreenWidth(activity);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and y. Only x moves, from the centre to width -
        // 200, so the drop lands nearer the right edge.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, width - 200, 250, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, width - 200, 250, 0));
        // Advances the main looper 600 ms so the snap animation has run to its end before the
        // bounds are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Snapped flush right: the right edge equals the screen width and the left edge is width -
        // 100, the button's width.
        assertEquals(width, drag.getRight());
        assertEquals(width - 100, drag.getLeft());
    }

    @Test
    public void refreshHeaderStartsRefreshOnlyPastItsHeight() {
        ArrowRefreshHeader header = new ArrowRefreshHeader(activity);
        // At half the measured height, releasing must not start a refresh.
        header.onMove(header.mMeasuredHeight / 2f, 300);
        assertFalse(header.releaseAction());
        // Resets the visible height before the second move, so the earlier half-height drag does
        // not add to it.
        header.setVisibleHeight(0);
        header.onMove(header.mMeasuredHeight + 10, 300);
        assertEquals(1, header.getState());
        assertTrue(header.releaseAction());
        assertEquals(2, header.getState());
    }

    @Test
    public void friendlyTimeNamesTheLargestWholeUnit() {
        // 90000_000 ms is 25 hours, whose largest whole unit is one day. 300_000 ms is exactly
        // five minutes.
        assertEquals("1天前", ArrowRefreshHeader.friendlyTime(new Date(System.currentTimeMillis() - 90000_000L)));
        assertEquals("5分钟前", ArrowRefreshHeader.friendlyTime(new Date(System.currentTimeMillis() - 300_000L)));
    }

    @Test
    public void itemMenuReportsMenuIndexAndRow() {
        LinearLayout content = new LinearLayout(activity);
        TextView item0 = new TextView(activity);
        item0.setId(R.id.tv_menu_item_number0);
        TextView item1 = new TextView(activity);
        item1.setId(R.id.tv_menu_item_number1);
        content.addView(item0);
        content.addView(item1);
        final int[] got = {-1, -1};
        // The content view needs the item ids the popup looks up. The list row, 7, is returned to
        // the listener as row, separately from the menu index.
        ItemMenuPopupWindow menu = new ItemMenuPopupWindow(content).setContentView(content)
                .setListItemPostion(7).setMenuItem0("置顶")
                .setOnItemClickListener((v, position, row) -> { got[0] = position; got[1] = row; });
        // Tapping the second item reports menu index 1 together with the stored row, 7.
        item1.performClick();
        assertEquals(1, got[0]);
        assertEquals(7, got[1]);
        assertEquals("置顶", item0.getText().toString());
    }

    @Test
    public void mainMenuHidesTheThirdRow() {
        LinearLayout content = new LinearLayout(activity);
        int[] ids = {R.id.tv_menu_item_number0, R.id.tv_menu_item_number1, R.id.tv_menu_item_number2};
        int[] rows = {R.id.ll_menu_item0, R.id.ll_menu_item1, R.id.ll_menu_item2};
        // Each row is a LinearLayout holding its number TextView, matching the row and number ids
        // the popup looks up.
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setId(rows[i]);
            TextView num = new TextView(activity);
            num.setId(ids[i]);
            row.addView(num);
            content.addView(row);
        }
        final int[] got = {-1};
        MainMenuPopupWindow menu = new MainMenuPopupWindow(content).setContentView(activity, content)
                .setMenuNum1("3").showMenu2(false);
        menu.setOnItemClickListener((v, position) -> got[0] = position);
        // Clicking the second row reports position 1 to the listener set after construction.
        content.findViewById(R.id.ll_menu_item1).performClick();
        assertEquals(1, got[0]);
        assertEquals("3", ((TextView) content.findViewById(R.id.tv_menu_item_number1)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.ll_menu_item2).getVisibility());
    }
}
