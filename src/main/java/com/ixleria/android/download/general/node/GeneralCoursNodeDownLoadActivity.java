package com.ixleria.android.download.general.node;

import android.os.Bundle;

import com.ixleria.android.download.batchdownload.zhitongche.course.ZhiTongCheCoursDownLoadActivity;
import com.ixleria.android.model.entry.GeneralCourse;

/**
 * Batch download of a general course's nodes: the batch-download screen for the chosen course
 * (extra current_select_course).
 */
public class GeneralCoursNodeDownLoadActivity extends ZhiTongCheCoursDownLoadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GeneralCourse course = (GeneralCourse) getIntent().getSerializableExtra("current_select_course");
        getIntent().putExtra("user_product_id", course.getUserProductId()).putExtra("course_id", course.getCourseId());
        super.onCreate(savedInstanceState);
    }
}
