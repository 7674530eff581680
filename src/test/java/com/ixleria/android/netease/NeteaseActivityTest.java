/*
 * Drives the network diagnosis screen against the shared StandInServer and reads what the screen
 * writes into its log view. Each test opens the screen through the my tab's diagnosis row. It then
 * pumps the main looper until the log holds the end marker or the loading state clears. Two tests
 * change the server's state, one adding a domain row and one reordering a route, and undo the
 * change in a finally block so later tests on the same server start from its usual answers.
 */
package com.ixleria.android.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.home.my.MyTabTest;
import com.ixleria.android.oldclass.R;
import com.ixleria.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.Map;

/** The diagnosis screen, opened from the my tab, looks up and connects to the domains the server gives. */
@RunWith(RobolectricTestRunner.class)
public class NeteaseActivityTest {

    @Test
    public void diagnosesTheServersDomains() throws Exception {
        StandInServer server = StandInServer.startShared();
        URI base = URI.create(server.getBaseUrl());
        String log = diagnose();
        assertTrue(log, log.contains("诊断结束"));
        assertTrue(log, log.contains("DNS解析结果:\t解析失败"));
        assertTrue(log, log.contains("connect to 127.0.0.1:" + base.getPort() + " ... "));
        // The connect attempt on that port must not be followed by the failure marker.
        assertTrue(log, !log.contains("127.0.0.1:" + base.getPort() + " ... 失败"));
    }

    @Test
    public void aDomainWithoutANumericPortIsLookedUpAndTheDiagnosisEnds() throws Exception {
        StandInServer server = StandInServer.startShared();
        List<Map<String, Object>> domains = server.getStore().table("network_domains");
        // Adds a domain with no port number at all; the test checks only that the domain is named
        // in the log and that the run still reaches its end.
        domains.add(LiveCourseTest.row("domain", "http://netdiag.example"));
        try {
            String log = diagnose();
            assertTrue(log, log.contains("诊断域名 http://netdiag.example..."));
            assertTrue(log, log.contains("诊断结束"));
        } finally {
            // Cleared even when an assertion fails, so the added domain does not show up in other
            // tests that use the same server.
            domains.clear();
        }
    }

    @Test
    public void aFailedDomainRequestEndsTheLoadingAndSaysWhy() throws Exception {
        StandInServer server = StandInServer.startShared();
        // the server answers the domain request with an error, ahead of its usual answer
        List<Object> routes = routesOf(server);
        server.on("/ci/network/check/domains", r -> StandInServer.fail(500, "服务繁忙"));
        // The code expects on() to have appended its route, so the last entry is the failing one;
        // moving it to index 0 places it before the normal handler for the same path.
        Object failing = routes.remove(routes.size() - 1);
        routes.add(0, failing);
        try {
            Intent diagnosis = MyTabTest.tapRow(R.id.ll_my_net_diagnosis, NeteaseActivity.class);
            NeteaseActivity activity = Robolectric.buildActivity(NeteaseActivity.class, diagnosis).setup().get();
            // Allows up to 300 rounds of 20 ms, about 6 s; each round runs queued main-thread work
            // and then gives background request threads time.
            for (int i = 0; i < 300 && activity.isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(activity.isShowing());
            // The toast carries the message from the server's 500 answer.
            assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the route by identity, so the server's regular route for the path remains.
            routes.remove(failing);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> routesOf(StandInServer server) throws Exception {
        // routes is a private field of StandInServer, read by reflection so the test can reorder
        // it; the unchecked cast assumes the field holds a List.
        java.lang.reflect.Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return (List<Object>) routes.get(server);
    }

    /** Opens the diagnosis from the my tab's row and waits for it to end; returns its log. */
    private static String diagnose() throws Exception {
        Intent diagnosis = MyTabTest.tapRow(R.id.ll_my_net_diagnosis, NeteaseActivity.class);
        NeteaseActivity activity = Robolectric.buildActivity(NeteaseActivity.class, diagnosis).setup().get();
        TextView info = activity.findViewById(R.id.tv_info);
        // Stops as soon as the end marker appears; if it never appears, the log is still returned,
        // and the caller's asserts fail with the log as their message.
        for (int i = 0; i < 300 && !info.getText().toString().contains("诊断结束"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return info.getText().toString();
    }
}
