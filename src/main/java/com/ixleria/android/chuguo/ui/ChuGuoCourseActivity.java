package com.ixleria.android.chuguo.ui;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * A study-abroad (ChuGuo) course's home, titled with the course (CourseFragment's product extras). Its content is not rebuilt: the chuguo course request and model are not in the tree.
 */
public class ChuGuoCourseActivity extends BaseActivity {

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
