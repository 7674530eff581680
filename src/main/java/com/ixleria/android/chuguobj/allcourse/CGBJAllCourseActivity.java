package com.ixleria.android.chuguobj.allcourse;

import android.os.Bundle;

import com.ixleria.android.course.GeneralCourseNodeActivity;

/**
 * All courses of a study-abroad class: the general node tree of the class's product (the home's
 * extras product_id, user_product_id, orderNo, course_id), titled with the class.
 */
public class CGBJAllCourseActivity extends GeneralCourseNodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("intent_key_course_name", getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }
}
