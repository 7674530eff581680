/*
 * Posts a rating through LiveEvaluateActivity, then opens a second instance for the same live to
 * check that the stored rating comes back. The first instance shows its edit layout before the
 * post and its committed layout after; the second opens straight on the committed layout with the
 * saved text and score. Login and polling come from LiveCourseTest.
 */
package com.ixleria.android.course.live;

import static com.ixleria.android.course.live.LiveCourseTest.login;
import static com.ixleria.android.course.live.LiveCourseTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** E3: a finished live's rating is posted, stored, and shown back when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluateTest {

    /**
     * Each call builds and resumes a new rating screen for live 301 in group 31 of product 501.
     */
    private static LiveEvaluateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEvaluateActivity.class)
                .putExtra("product_id", 501L).putExtra("liveId", 301).putExtra("liveGroupId", 31);
        return Robolectric.buildActivity(LiveEvaluateActivity.class, intent).setup().get();
    }

    @Test
    public void ratingIsStoredAndShownBack() throws Exception {
        final Store store = login();
        final LiveEvaluateActivity first = open();
        // The edit layout appears once the screen has loaded, and the rating bar and text are
        // filled only after that.
        waitFor(() -> first.findViewById(R.id.evaluate_edit_merge_include).getVisibility() == View.VISIBLE);
        ((RatingBar) first.findViewById(R.id.evaluate_score_edit_ratingbar)).setRating(4);
        ((EditText) first.findViewById(R.id.evaluate_content_edit)).setText("讲得清楚");
        first.findViewById(R.id.evaluate_commit_btn).performClick();
        waitFor(() -> first.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE);
        // Reads row 0, so the test expects liveEvaluates to hold no earlier rating. The score 4
        // comes back as the long 4L.
        Map<String, Object> row = store.table("liveEvaluates").get(0);
        assertEquals("讲得清楚", row.get("evaluateContent"));
        assertEquals(4L, row.get("evaluateScore"));

        // A fresh instance for the same ids must load the stored rating and show the committed
        // layout, with the text and a rating within 0.01 of 4.
        final LiveEvaluateActivity again = open();
        waitFor(() -> again.findViewById(R.id.evaluate_commited_merge_include).getVisibility() == View.VISIBLE);
        assertEquals("讲得清楚", ((TextView) again.findViewById(R.id.evaluate_content_tv)).getText().toString());
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.evaluate_score_ratingbar)).getRating(), 0.01);
    }
}
