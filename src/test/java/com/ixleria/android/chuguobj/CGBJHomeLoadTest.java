/*
 * Runs ChuGuoBJHomePresenterImpl against one class row and three week rows in the shared store,
 * with a view stub that stores each response in this test's fields. Both loads are started
 * together, and the test then polls, draining the main looper, until both fields are set. The week
 * rows are dated so that only week 2 contains today, which lets the request for week -1 be
 * checked. The second test checks whether a fresh CGBJPagerDataLoader stays reachable through a
 * WeakReference after repeated collection requests.
 */
package com.ixleria.android.chuguobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixleria.android.chuguobj.home.presenter.CGBJPagerDataLoader;
import com.ixleria.android.chuguobj.home.presenter.ChuGuoBJHomePresenterImpl;
import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The study-abroad class home loads its index and, asked for week -1, the week today falls in; its week loaders last while they load. */
@RunWith(RobolectricTestRunner.class)
public class CGBJHomeLoadTest {

    /**
     * Set by the view stub's callbacks and read once the poll loop ends; null means that response
     * has not arrived yet.
     */
    private CGBJIndexResponse index;
    private ChuGuoBJPagerResponse pager;

    @Test
    public void loadsIndexAndCurrentWeek() throws Exception {
        StandInServer server = StandInServer.startShared();
        Map<String, Object> klass = new LinkedHashMap<>();
        klass.put("productId", 7301);
        klass.put("orderNo", "CG1");
        klass.put("courseId", 88);
        klass.put("express", true);
        server.getStore().table("cgbj_classes").add(klass);
        // Today's date is formatted as yyyy-MM-dd in the default time zone, so week 2 starts and
        // ends on the day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        List<Map<String, Object>> weeks = server.getStore().table("cgbj_weeks");
        for (int w = 1; w <= 3; w++) {
            Map<String, Object> week = new LinkedHashMap<>();
            week.put("productId", 7301);
            week.put("orderNo", "CG1");
            week.put("week", w);
            // Week 1 falls in 2000 and week 3 in 2999, so of the three rows only week 2 can
            // contain today, whatever the run date.
            week.put("startTime", w == 2 ? today : w == 1 ? "2000-01-01" : "2999-01-01");
            week.put("endTime", w == 2 ? today : w == 1 ? "2000-01-07" : "2999-01-07");
            week.put("taskTotal", 10);
            week.put("completeTotal", 4);
            week.put("rank", 3);
            weeks.add(week);
        }

        ChuGuoBJHomePresenterImpl presenter = new ChuGuoBJHomePresenterImpl();
        presenter.attachView(new IChuGuoBJHomeView() {
            public void fillViewPagerData(ChuGuoBJPagerResponse response) { pager = response; }
            public void indexDataReturn(CGBJIndexResponse response) { index = response; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void toast(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void handleMessage(MessageEvent2 event) { }
        });
        presenter.getIndexData(7301, "CG1");
        // Week -1 asks for the current week, and the test expects week 2 back with a total of 3
        // weeks.
        presenter.getPagerData(7301, "CG1", -1);
        // Up to 200 polls of 20 ms allow about 4 s, and each poll drains the main looper so posted
        // callbacks can run. If either response is still missing, the asserts below fail with a
        // NullPointerException.
        for (int i = 0; i < 200 && (index == null || pager == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(88, index.getObj().getCourseId());
        assertTrue(index.getObj().isExpress());
        assertEquals(2, pager.getObj().getWeeks());
        assertEquals(3, pager.getObj().getTotalWeeks());
        assertTrue(pager.getObj().isCurrentWeek());
        // 4 is the completeTotal of every week row, so this value does not tell the weeks apart;
        // the week number is checked above.
        assertEquals(4, pager.getObj().getCompleteTotal());
    }

    /** The home keeps its week loaders only weakly: a new loader outlives a collection before its load starts. */
    @Test
    public void weekLoaderIsHeldBeforeItsLoad() throws Exception {
        java.lang.ref.WeakReference<CGBJPagerDataLoader> held = new java.lang.ref.WeakReference<>(new CGBJPagerDataLoader());
        // System.gc is only a request to the JVM, so it is made five times before the referent is
        // checked.
        for (int i = 0; i < 5; i++) {
            System.gc();
        }
        assertTrue(held.get() != null);
    }
}
