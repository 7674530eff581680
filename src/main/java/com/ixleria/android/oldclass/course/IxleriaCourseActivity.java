package com.ixleria.android.oldclass.course;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * An old-class course's home, titled with the course (extras product_id, title, validity_time, account_id). Its content is not rebuilt: no caller in the tree shows what it lists.
 */
public class IxleriaCourseActivity extends BaseActivity {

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
