package com.ixleria.android.home.course;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.course.live.LiveCourseTest;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserSession;
import com.ixleria.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The course tab as the launcher shows it: a tap on a course opens that course type's screen. */
public final class CourseTabTest {

    /** The launcher's main screen, logged in as user 7, on its course tab. */
    public static MainActivity launch() throws Exception {
        LiveCourseTest.login();
        User user = new User();
        user.setUser_id("7");
        user.setSid("s7");
        UserSession.saveUser(user);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Shows user 7's course (a row of the server's "courses") on the course tab and taps it: the screen it opens. */
    public static Intent tapCourse(Map<String, Object> course) throws Exception {
        Store store = LiveCourseTest.login();
        course.put("userId", 7);
        course.put("courseStatus", 1);
        store.table("courses").add(course);
        try {
            MainActivity main = launch();
            final RecyclerView list = main.findViewById(R.id.recy_course);
            LiveCourseTest.waitFor(() -> list.getAdapter().getItemCount() > 2);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            list.getChildAt(2).performClick();
            return shadowOf(main).getNextStartedActivity();
        } finally {
            store.table("courses").remove(course);
        }
    }
}
