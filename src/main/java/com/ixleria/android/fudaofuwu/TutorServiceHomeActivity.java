package com.ixleria.android.fudaofuwu;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * A product's tutoring service home (extras product_id, orderNo). Its content is not rebuilt: the
 * tutoring requests are not in the tree.
 */
public class TutorServiceHomeActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.tutor_service_title));
    }
}
