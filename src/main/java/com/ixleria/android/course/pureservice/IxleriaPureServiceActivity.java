package com.ixleria.android.course.pureservice;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * An old-class pure-service course's home, titled with the course (extras product_id, title, validity_time, account_id). Its service list is not rebuilt: the old-class service request is not in the tree.
 */
public class IxleriaPureServiceActivity extends BaseActivity {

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
