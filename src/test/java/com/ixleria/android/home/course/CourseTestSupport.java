package com.ixleria.android.home.course;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Logs a user in against the server stand-in and gives the course rows the server keeps. */
final class CourseTestSupport {
    static StandInServer server;
    static Store.User user;

    static void login() throws Exception {
        server = StandInServer.startShared();
        Store store = server.getStore();
        synchronized (store) {
            user = new Store.User();
            user.id = store.nextId();
            user.name = "student" + user.id;
            store.sessions.put("sid-" + user.id, user);
        }
        User saved = new User();
        saved.setUser_id(String.valueOf(user.id));
        saved.setUser_name(user.name);
        saved.setSid("sid-" + user.id);
        UserSession.saveUser(saved);
    }

    /** Adds a course of the logged-in user to the server's store. */
    static Map<String, Object> addCourse(String name, long productId, int courseType, int courseStatus) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", String.valueOf(user.id));
        row.put("name", name);
        row.put("productId", productId);
        row.put("orderNo", "order-" + productId);
        row.put("seasonId", (int) productId + 100);
        row.put("productLine", 7);
        row.put("courseType", courseType);
        row.put("courseStatus", courseStatus);
        row.put("isTop", false);
        row.put("isHide", false);
        row.put("endDateString", "2030-01-01");
        synchronized (server.getStore()) {
            server.getStore().table("courses").add(row);
        }
        return row;
    }

    /** The app's model of a stored course row, as the app reads it from the server. */
    static <T> T model(Map<String, Object> row, Class<T> type) {
        return new Gson().fromJson(new Gson().toJson(row), type);
    }

    /** Idles the main looper until the condition holds (server calls answer on io threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
