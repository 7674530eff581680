/*
 * Resumes a suspended course through the presenter twice: the first call succeeds and changes the
 * stored row, and the second is refused with a toast. A BaseView stub records events and toasts,
 * and the test polls each list because the replies arrive off the main thread.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixleria.android.home.course.unavailable.recovery.CourseRecoveryPresenter;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * C3: resuming a suspended course makes it a normal course again on the server (the recovery screen
 * itself waits for DialogManger's prompt dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRecoveryPresenterTest {

    @Test
    public void resumesTheSuspendedCourse() throws Exception {
        CourseTestSupport.login();
        // Status 2 is the suspended state that the resume request acts on.
        Map<String, Object> row = CourseTestSupport.addCourse("托福", 41, 4, 2);
        final List<MessageEvent2> events = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        CourseRecoveryPresenter presenter = new CourseRecoveryPresenter();
        presenter.attachView(new BaseView() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void toast(String msg) {
                toasts.add(msg);
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void handleMessage(MessageEvent2 event) {
                events.add(event);
            }
        });

        // The order number and product id match the row that addCourse built for product 41.
        presenter.recoverCourse("order-41", 41);
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // The success event carries type 0.
        assertEquals(0, events.get(0).type);
        // The server edits the same map the test holds, so the row's status reads 1 without a
        // reload.
        assertEquals(1, row.get("courseStatus"));

        // The course is no longer suspended, so the second request is refused and the refusal
        // reaches the view as a toast.
        presenter.recoverCourse("order-41", 41);
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !toasts.isEmpty();
            }
        });
        assertEquals("该课程未休学", toasts.get(0));
    }
}
