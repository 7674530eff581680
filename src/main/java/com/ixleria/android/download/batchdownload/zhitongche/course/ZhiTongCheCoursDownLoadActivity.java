/*
 * Reads the cached course JSON for the user product and course ids given in the intent extras, and
 * collects each parsed course's node list, as returned by getNodes, into one list. It shows their
 * names in a multiple-choice list. The confirm button, which is the layout's btnDel relabelled,
 * queues each checked node with GeneralNodeDownloadPresenter and then closes the screen.
 */
package com.ixleria.android.download.batchdownload.zhitongche.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.course.generalcourse.GeneralNodeDownloadPresenter;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch download of a direct-train course: the cached course's nodes to choose from; the chosen
 * ones are queued in the download manager.
 */
public class ZhiTongCheCoursDownLoadActivity extends BaseActivity {

    /**
     * Kept in the same order as the list rows, so list position i is nodes.get(i) in onClick.
     */
    private final List<GeneralNode> nodes = new ArrayList<>();
    private ListView listView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_download_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so the caller must supply them. A
        // missing id key reads as 0.
        Bundle extras = getIntent().getExtras();
        GeneralCourseRequest request = new GeneralCourseRequest();
        for (GeneralCourse course : request.parseCourses(request.getCacheJson(extras.getLong("user_product_id"), extras.getLong("course_id")))) {
            // A course with no node list adds nothing and no row.
            if (course.getNodes() != null) {
                nodes.addAll(course.getNodes());
            }
        }
        List<String> names = new ArrayList<>();
        for (GeneralNode node : nodes) {
            names.add(node.getName());
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The empty text replaces the list when no course had nodes.
        findViewById(R.id.empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        Button confirm = (Button) findViewById(R.id.btnDel);
        confirm.setText(R.string.download);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDel) {
            GeneralNodeDownloadPresenter presenter = new GeneralNodeDownloadPresenter();
            int count = 0;
            // Walks the node indices because the list positions match them one for one.
            for (int i = 0; i < nodes.size(); i++) {
                if (listView.isItemChecked(i)) {
                    presenter.startDownLoad(nodes.get(i), false);
                    count++;
                }
            }
            // When nothing is checked, the user gets a toast and the screen stays open so they can
            // choose.
            if (count == 0) {
                getCommonPperation().showToast("至少选择一个课程下载");
            } else {
                getCommonPperation().showToast(getString(R.string.added_download_queue));
                finish();
            }
        }
    }
}
