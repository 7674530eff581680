package com.ixleria.android;

import android.support.v7.widget.RecyclerView;

import com.ixleria.android.course.CourseListPresenter;
import com.ixleria.android.course.generalcourse.adapter.GeneralCourseNodeAdapter;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * The base of a screen that shows one course's node tree: the course, its nodes, the tree list,
 * the last-learned node and the presenters that load the nodes and the live downloads.
 */
public abstract class BaseNodeActivity extends BaseActivity {

    protected GeneralCourse currentCourse;
    protected List<GeneralNode> courseNodes;
    protected GeneralCourseNodeAdapter nodeAdapter;
    protected RecyclerView recyclerView;
    protected long lastNodeId;
    protected CourseListPresenter coursePresenter;
    protected com.download.DownloadManager2 downloadManager;

    /** A leaf the screen opens as its page. */
    public abstract void onNodeSelected(Object node);

    /** A node the screen starts learning (plays). */
    protected abstract void onNodeOpen(Object node);

    @Override
    protected void onDestroy() {
        if (coursePresenter != null) {
            coursePresenter.detachView();
        }
        super.onDestroy();
    }
}
