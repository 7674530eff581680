/*
 * Shows, as a plain list, the names of the finished downloads of the current user for one user
 * product whose learning subject matches the id passed in the extras. The course name from the
 * extras becomes the title. Nothing on the screen can be tapped or changed.
 */
package com.ixleria.android.download.downloaded.zhitongche.node;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded nodes of one course (learning subject) of a direct-train product.
 */
public class DownloadedZhiTongCheCourseNodeActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_download_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getLong yields 0 when a key is missing, so both ids should be supplied by the opener.
        long userProductId = extras.getLong(DownloadedCourseNodeBaseActivity.EXTRA_USER_PRODUCT_ID);
        long learningSubjectId = extras.getLong(DownloadedCourseNodeBaseActivity.EXTRA_LEARNING_SUBJECT_ID);
        getCommonPperation().setTitle(extras.getString(DownloadedCourseNodeBaseActivity.EXTRA_COURSE_NAME));
        List<String> names = new ArrayList<>();
        // CacheCleaner returns every download of the user product, so the subject filter here
        // narrows it to this course.
        for (IxleriaDownLoadInfo info : CacheCleaner.getDownloadInfos(UserUtils.getUserId(), userProductId)) {
            if (info.getLearningSubjectId() == learningSubjectId) {
                names.add(info.getName());
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // When no download matches the subject, the empty text is shown instead.
        findViewById(R.id.empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
