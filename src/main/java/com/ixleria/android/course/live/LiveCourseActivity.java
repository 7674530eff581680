package com.ixleria.android.course.live;

import android.os.Bundle;
import android.view.View;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * Hosts a course's live list ({@link LiveCourseFragment}), handing it the extras it was started
 * with (course_type, title, product_id, user_product_id, orderNo, ...).
 */
public class LiveCourseActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getCommonPperation().setTitle(extras.getString("title", ""));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_fragment_container, LiveCourseFragment.newInstance(extras))
                    .commit();
        }
    }

    /** Shows or hides the hint that no live is on now. */
    public void showNoLiveHint(boolean show) {
        findViewById(R.id.txt_no_live_hint).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
