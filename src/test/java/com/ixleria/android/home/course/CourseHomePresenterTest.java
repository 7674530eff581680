package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixleria.android.home.course.presenter.CourseListView;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.mvp.MessageEvent2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * C1: the course tab's presenter lists the logged-in user's courses from the server, tells of newly
 * expired ones, and pins a course (the course tab itself waits for MainActivity and the screens it
 * opens).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomePresenterTest {
    /**
     * Filled by the view stub's handleMessage; loadCourses clears it, so find sees only the latest
     * load's events.
     */
    private final List<MessageEvent2> events = new ArrayList<>();
    private CourseHomePresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Logs a fresh user in before each test, so the courses added afterwards belong to that
        // user alone.
        CourseTestSupport.login();
        presenter = new CourseHomePresenter();
        // Only handleMessage records anything; toasts and loading changes are ignored.
        presenter.attachView(new CourseListView() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void toast(String msg) {
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void handleMessage(MessageEvent2 event) {
                events.add(event);
            }
        });
    }

    private List<?> loadCourses() throws Exception {
        events.clear();
        // The call returns before the server answers; its result arrives later as event 10001.
        presenter.loadCoursesFiltered(true, true);
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(10001) != null;
            }
        });
        // The course list travels in the event's obj field.
        return (List<?>) find(10001).obj;
    }

    /**
     * Returns the first recorded event with the given code, or null if none has arrived yet.
     */
    private MessageEvent2 find(int what) {
        for (MessageEvent2 event : events) {
            if (event.what == what) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void listsTheServersCoursesAndTellsOfExpiredOnes() throws Exception {
        CourseTestSupport.addCourse("英语四级", 21, 4, 1);
        // The second course has status 4, which the assertions below expect to read back and to be
        // reported in the expiry note.
        CourseTestSupport.addCourse("考研政治", 22, 4, 4);

        List<?> courses = loadCourses();

        assertEquals(2, courses.size());
        assertEquals("英语四级", ((SharkModel) courses.get(0)).getName());
        assertEquals(4, ((SharkModel) courses.get(1)).getCourseStatus());
        // The expiry note travels in the event's extra field, not in obj.
        assertTrue(String.valueOf(find(10001).extra).contains("过期"));
    }

    @Test
    public void pinnedCourseComesFirstAndHiddenOneIsMarked() throws Exception {
        CourseTestSupport.addCourse("英语六级", 31, 4, 1);
        final Map<String, Object> second = CourseTestSupport.addCourse("雅思", 32, 4, 1);
        SharkModel course = CourseTestSupport.model(second, SharkModel.class);

        // The row was stored with isTop false, so the model reads false and this call passes 1 to
        // pin the course.
        presenter.topCourseByOrder(course.getProductId(), course.getOrderNo(), course.isTop() ? 0 : 1);
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(10045) != null;
            }
        });

        // Hides the first course by its product id 31 and the order number addCourse gave it,
        // order-31.
        presenter.hideCourseByOrder(31, "order-31", 1);
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(10046) != null;
            }
        });

        List<?> courses = loadCourses();
        // After the reload, the pinned course sorts first even though it was added second, and the
        // hidden course is still listed but marked.
        assertEquals("雅思", ((SharkModel) courses.get(0)).getName());
        assertTrue(((SharkModel) courses.get(0)).isTop());
        assertTrue(((SharkModel) courses.get(1)).isHide());
    }
}
