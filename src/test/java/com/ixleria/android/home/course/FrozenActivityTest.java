/*
 * Launches the frozen-course screen with a title extra and checks that the course name view shows
 * it. It then clicks the screen's two buttons in turn and inspects the intent each one starts.
 * getNextStartedActivity removes the intent it returns, so the second read sees only the hotline's
 * dial intent.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixleria.android.home.course.unavailable.FrozenActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.oldclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C3: a frozen course's screen names the course and leads to online consulting or the hotline. */
@RunWith(RobolectricTestRunner.class)
public class FrozenActivityTest {

    @Test
    public void offersConsultingAndTheHotline() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        FrozenActivity activity = Robolectric.buildActivity(FrozenActivity.class,
                new Intent().putExtra("title", "日语N2")).setup().get();
        assertEquals("日语N2", ((TextView) activity.findViewById(R.id.txt_course_name)).getText().toString());

        activity.findViewById(R.id.btn_nline_consulting).performClick();
        Intent consult = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineConsultActivity.class.getName(), consult.getComponent().getClassName());
        // the consult screen ends its process when it closes, so it runs in one of its own
        assertNotEquals(activity.getApplicationInfo().processName,
                activity.getPackageManager().getActivityInfo(consult.getComponent(), 0).processName);

        activity.findViewById(R.id.btn_customer_service_hotline).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data is compared with the kefu_uri_schema string resource rather than with a
        // literal.
        assertEquals(activity.getString(R.string.kefu_uri_schema), dial.getDataString());
    }
}
