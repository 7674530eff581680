package com.ixleria.android.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.StandInServer;
import com.ixleria.server.Store;

import java.util.concurrent.Callable;

/** Logs a student in on the stand-in server and in the app, and waits for async work. */
final class ImTestSupport {

    static StandInServer server;
    static Store.User student;

    static void login() throws Exception {
        server = StandInServer.startShared();
        Store store = server.getStore();
        synchronized (store) {
            student = new Store.User();
            student.id = store.nextId();
            student.name = "小明";
            student.imAccount = "stu" + student.id;
            student.imToken = "tok" + student.id;
            store.sessions.put("sid" + student.id, student);
        }
        User user = new User();
        user.setUser_id(String.valueOf(student.id));
        user.setSid("sid" + student.id);
        UserSession.saveUser(user);
        NimUIKit.setAccount(student.imAccount);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
