package com.ixleria.android.course.koolearnlive;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * An old-class live course's home (course_type 1007, or 1008 with services; account_id, title, validity_time), titled with the course. Its live list is not rebuilt: KLiveCourseResponse has no fields in the tree.
 */
public class KLiveCourseActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getIntent().getStringExtra("title"));
    }
}
