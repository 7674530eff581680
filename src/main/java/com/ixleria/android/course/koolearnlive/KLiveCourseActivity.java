package com.ixleria.android.course.koolearnlive;

import android.os.Bundle;

import com.ixleria.android.course.live.LiveCourseActivity;

/**
 * An old-class live course's home (course_type 1007, 1008 with services, or 1009 from the service
 * grid; account_id, title, validity_time): the account's live list, which takes the account id as
 * its user product id.
 */
public class KLiveCourseActivity extends LiveCourseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("user_product_id", getIntent().getLongExtra("account_id", 0));
        super.onCreate(savedInstanceState);
    }
}
