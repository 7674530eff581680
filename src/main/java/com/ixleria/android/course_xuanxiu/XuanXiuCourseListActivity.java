package com.ixleria.android.course_xuanxiu;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * A pure-service class's elective courses, started with the class's extras (product_id, orderNo, seasonId, title, ...), titled with the class. Its list is not rebuilt: XuanXiuCourseListResponse has no fields in the tree.
 */
public class XuanXiuCourseListActivity extends BaseActivity {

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
