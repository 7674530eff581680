package com.ixleria.android.course.sharevideo;

import android.os.Bundle;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.oldclass.R;

/**
 * The list of shared course videos, opened from the course tab's menu. Its list is not rebuilt: no request for it is in the tree.
 */
public class ShareVideoListActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_entry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.share_video_list_title));
    }
}
