/*
 * Builds CGBJCourseTableActivity without intent extras and checks its title text and that its
 * toolbar has a navigation icon.
 */
package com.ixleria.android.chuguobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.Toolbar;

import com.ixleria.android.chuguobj.home.CGBJCourseTableActivity;
import com.ixleria.android.oldclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study-abroad class's course table opens with its title and back icon. */
@RunWith(RobolectricTestRunner.class)
public class CGBJCourseTableTest {

    @Test
    public void opensWithListeningTitle() {
        CGBJCourseTableActivity activity = Robolectric.buildActivity(CGBJCourseTableActivity.class).setup().get();
        assertEquals("听力", activity.getTitle().toString());
        // Only the presence of the navigation icon is checked; clicking it is not exercised.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
    }
}
