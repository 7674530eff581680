package com.ixleria.android.course;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * The screen of a general course's node tree, titled with the course's name; its extras are the
 * tree's arguments.
 */
public class GeneralCourseNodeActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_course_node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getIntent().getStringExtra("intent_key_course_name"));
        if (savedInstanceState == null) {
            GeneralCourseNodeFragment fragment = new GeneralCourseNodeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
