/*
 * Opens on the GeneralCourse passed as current_select_course and copies its user product id into
 * the intent before super.onCreate runs. It parses the cached course list for that user product
 * and course, keeps every course with the same learning subject, flattens each one's node tree and
 * keeps only the video nodes. Checkboxes bound by the adapter add and remove nodes in the base
 * class's selectedNodes, and check-all replaces that set. The presenter queues the chosen nodes
 * for download.
 */
package com.ixleria.android.download.general.node;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.batchdownload.CoursePresenter;
import com.ixleria.android.batchdownload.adapter.course.CourseNodeAdapter;
import com.ixleria.android.course.CourseListPresenter;
import com.ixleria.android.course.generalcourse.GeneralNodeDownloadPresenter;
import com.ixleria.android.course.generalcourse.request.GeneralCourseRequest;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch download of a general course (extra current_select_course): its video nodes, from the
 * cached course tree, to check and queue.
 */
public class GeneralCoursNodeDownLoadActivity extends CourseDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    private final List<GeneralNode> nodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getSerializableExtra returns null when the extra is missing, so the opener must always
        // pass the course.
        GeneralCourse course = (GeneralCourse) getIntent().getSerializableExtra("current_select_course");
        // The id is placed in the intent first, so it is already there while super.onCreate does
        // the base setup.
        getIntent().putExtra("user_product_id", course.getUserProductId());
        super.onCreate(savedInstanceState);
        GeneralCourseRequest request = new GeneralCourseRequest();
        courses = request.parseCourses(request.getCacheJson(course.getUserProductId(), course.getCourseId()));
        for (GeneralCourse c : courses) {
            // More than one cached course can share the subject id, and the video nodes of all of
            // them are collected.
            if (c.getLearningSubjectId() == course.getLearningSubjectId()) {
                for (GeneralNode node : CourseListPresenter.flatten(c.getNodes())) {
                    if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                        nodes.add(node);
                    }
                }
            }
        }
        emptyView.setVisibility(nodes.isEmpty() ? View.VISIBLE : View.GONE);
        presenter = new CoursePresenter<GeneralCourse, GeneralNode>() {
            @Override
            public void addToDownloadQueue(List<GeneralNode> chosen, boolean xuanXiuKe) {
                GeneralNodeDownloadPresenter download = new GeneralNodeDownloadPresenter();
                for (GeneralNode node : chosen) {
                    download.startDownLoad(node, xuanXiuKe);
                }
            }
        };
        presenter.attachView(this);
        adapter = new CourseNodeAdapter<GeneralCourse>() {
            @Override
            public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TreeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_download_node, parent, false));
            }

            @Override
            public void onBindViewHolder(TreeViewHolder holder, int position) {
                // Recycled views keep their old check state and listener, so both are set again on
                // every bind from selectedNodes.
                final GeneralNode node = nodes.get(position);
                final CheckBox box = (CheckBox) holder.itemView.findViewById(R.id.check_box);
                box.setText(node.getName());
                box.setChecked(selectedNodes.contains(node));
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time the click listener runs, the box already shows its new
                        // state, so isChecked tells whether to add or remove.
                        if (box.isChecked()) {
                            selectedNodes.add(node);
                        } else {
                            selectedNodes.remove(node);
                        }
                        updateCountText();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return nodes.size();
            }
        };
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first. Only check_all is handled here.
        super.onClick(v);
        if (v.getId() == R.id.check_all) {
            // Clearing before addAll means check-all never duplicates nodes, and unchecking it
            // empties the selection.
            selectedNodes.clear();
            if (checkAll.isChecked()) {
                selectedNodes.addAll(nodes);
            }
            adapter.notifyDataSetChanged();
            updateCountText();
        }
    }

    @Override
    public long getNodeSize(GeneralNode node) {
        // Each node's video size is what the base class receives for it.
        return node.getVideoSize();
    }

    /**
     * Loading indicators and message events are ignored on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
    }
}
