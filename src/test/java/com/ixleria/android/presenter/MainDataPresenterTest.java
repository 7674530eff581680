/*
 * Runs the main screen's data presenter against the shared StandInServer with a view that records
 * what it receives. The test seeds one init_sets row holding a nested weexSet map and one advert
 * row, and calls both loads. It then polls until UserUtils holds the buy URL and the view has
 * received at least one event, and checks the stored message URL and the advert event.
 */
package com.ixleria.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.model.AdAdvertModel;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The main screen's data: the server's init params land in UserUtils, the pop-up advert reaches the view. */
@RunWith(RobolectricTestRunner.class)
public class MainDataPresenterTest {

    @Test
    public void initParamsAreStoredAndTheAdvertReachesTheView() throws Exception {
        Store store = StandInServer.startShared().getStore();
        // weexSet is nested inside the init row; the asserts show that its buyUrl and messageUrl
        // end up as UserUtils values.
        Map<String, Object> weexSet = new LinkedHashMap<>();
        weexSet.put("buyUrl", "http://pages.example/buy");
        weexSet.put("messageUrl", "http://pages.example/message");
        Map<String, Object> sets = new LinkedHashMap<>();
        sets.put("weexSet", weexSet);
        store.table("init_sets").add(sets);
        Map<String, Object> advert = new LinkedHashMap<>();
        advert.put("adId", 7);
        advert.put("status", 2);
        store.table("adverts").add(advert);

        final List<MessageEvent2> events = new ArrayList<>();
        MainDataPresenterImpl presenter = new MainDataPresenterImpl();
        // Only handleMessage records anything, so the presenter's events land in the list in the
        // order they arrive.
        presenter.attachView(new BaseView() {
            public Context getContext() { return IxleriaApp.getInstance(); }
            public void toast(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void handleMessage(MessageEvent2 event) { events.add(event); }
        });
        presenter.loadInitParams();
        presenter.loadAdvert();
        // waitFor stops on any non-null result, so the condition is mapped to true or null; both
        // the stored URL and at least one event must be present.
        waitFor(() -> "http://pages.example/buy".equals(UserUtils.getBuyUrl()) && !events.isEmpty() ? true : null);

        assertEquals("http://pages.example/message", UserUtils.getMessageUrl());
        // The first event must carry the code 70020 and an AdAdvertModel payload.
        assertEquals(70020, events.get(0).what);
        assertTrue(events.get(0).obj instanceof AdAdvertModel);
    }

    /** Idles the main looper until the value is there (server calls run on Rx io threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Makes at most 500 checks 10 ms apart, about 5 s; the looper is idled before each check
        // so results posted to the main thread are seen.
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
