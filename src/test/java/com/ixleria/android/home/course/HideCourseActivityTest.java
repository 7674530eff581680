/*
 * Signs in through CourseTestSupport, builds one hidden course row and passes it to the
 * hidden-course screen as a serialized list extra. It then restores the course through the confirm
 * dialog. The map returned by addCourse is kept, so once the screen shows its empty state the test
 * can read its isHide value back.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.home.course.hidecourse.HideCourseActivity;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/** C3: the hidden courses are listed and "恢复显示" shows one again on the server. */
@RunWith(RobolectricTestRunner.class)
public class HideCourseActivityTest {

    @Test
    public void restoringAHiddenCourseShowsItAgain() throws Exception {
        CourseTestSupport.login();
        final Map<String, Object> row = CourseTestSupport.addCourse("高等数学", 11, 4, 1);
        // The row is marked hidden before it is turned into a SharkModel, so the model carries the
        // flag.
        row.put("isHide", true);
        ArrayList<Object> hidden = new ArrayList<>();
        hidden.add(CourseTestSupport.model(row, SharkModel.class));
        Intent intent = new Intent().putExtra("COURSE_HIDE_LIST", hidden);
        ActivityController<HideCourseActivity> controller =
                Robolectric.buildActivity(HideCourseActivity.class, intent).setup();
        final HideCourseActivity activity = controller.get();

        View list = activity.findViewById(R.id.rv_hide_course);
        // Searched under the list view, this finds the first course name in it, which belongs to
        // the only row here.
        TextView name = (TextView) list.findViewById(R.id.txt_course_name);
        assertEquals("高等数学", name.getText().toString());

        list.findViewById(R.id.tv_recovery_course).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();

        // The restore completes asynchronously, and the empty-state view becoming visible is taken
        // as the sign that the last hidden course left the list.
        CourseTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_hide_course_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(false, row.get("isHide"));
    }
}
