/*
 * Shows the courses handed over in the launching intent as hidden, lets the user pick one and,
 * after a confirm dialog, asks the presenter to change its hidden status, then drops the row when
 * a matching message comes back. onCreate must run initViews before loadCourseList, because the
 * empty-state switch touches the views. loadCourseList must run before initRecyclerView, because
 * the adapter is built over the list read from the intent. The activity and its adapter share one
 * list object, so a removal from courseList is what the adapter shows after setItems.
 * selectedPosition and selectedCourse carry the tapped row from onItemClick to the dialog and to
 * handleMessage.
 */
package com.ixleria.android.home.course.hidecourse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.course.CourseHomePresenter;
import com.ixleria.android.home.course.presenter.CourseListPresenter;
import com.ixleria.android.home.course.presenter.CourseListView;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HideCourseActivity extends BaseActivity implements CourseListView, HideCourseAdapter.OnItemClickListener {

    /**
     * Replaced in loadCourseList by the list from the intent; this initial empty list is only held
     * until then.
     */
    private List<Object> courseList = new ArrayList<>();
    private Dialog restoreDialog;
    private XRecyclerView recyclerView;
    private HideCourseAdapter adapter;
    private LinearLayout emptyView;
    private CourseListPresenter presenter;
    /**
     * Index of the last tapped row, set in onItemClick and used by removeCourseItem when the
     * result message arrives.
     */
    private int selectedPosition;
    /**
     * Starts as a blank model so the dialog handler always has an object; onItemClick replaces it
     * with the tapped course.
     */
    private SharkModel selectedCourse;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_hide_course;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadCourseList();
        initRecyclerView();
        bindAdapter();
    }

    private void loadCourseList() {
        // The cast expects the extra under COURSE_HIDE_LIST to be a serializable List, and its
        // size is read right after, so the extra has to be present.
        courseList = (List<Object>) getIntent().getExtras().getSerializable("COURSE_HIDE_LIST");
        getCommonPperation().setTitle("已隐藏课程");
        // An empty list swaps the recycler for the empty view.
        if (courseList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void bindAdapter() {
        adapter.setOnItemClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new TryCatchLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Paging and pull-to-refresh are switched off because the whole list arrives at once in
        // the intent.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter = new HideCourseAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
        hideLoading();
    }

    private void initViews() {
        showLoading();
        recyclerView = findViewById(R.id.rv_hide_course);
        emptyView = findViewById(R.id.ll_hide_course_empty);
        selectedCourse = new SharkModel();
        presenter = new CourseHomePresenter();
        presenter.attachView(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        // Either message code removes the selected row; both cases reach the same call and then
        // fall into the empty default.
        switch (messageEvent.what) {
            case 10046:
            case 10048:
                removeCourseItem();
            default:
                break;
        }
    }

    private void removeCourseItem() {
        // Removes by the index stored at tap time, so it relies on the list not changing between
        // the tap and the message.
        courseList.remove(selectedPosition);
        adapter.setItems(courseList);
        if (courseList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    private void showRestoreDialog() {
        // A new dialog is built only when none is showing, so repeated taps while it is open do
        // nothing.
        if (restoreDialog == null || !restoreDialog.isShowing()) {
            restoreDialog = new NormalDialog.Builder()
                    .setMessage("确定恢复显示吗？")
                    .setPositiveText(getString(R.string.dialog_confirm))
                    .setNegativeText(getString(R.string.dialog_cancel))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    })
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            showLoading();
                            // Course type 1 is addressed by season id and product line, any other
                            // type by product id and order number; both calls pass status 0.
                            if (selectedCourse.getCourseType() == 1) {
                                presenter.hideCourse(selectedCourse.getSeasonId(), selectedCourse.getProductLine(), 0);
                            } else {
                                presenter.hideCourseByOrder(selectedCourse.getProductId(), selectedCourse.getOrderNo(), 0);
                            }
                        }
                    })
                    .setNegativeTextColor(R.color.gray4)
                    .build(this);
            restoreDialog.show();
            VdsAgent.showDialog(restoreDialog);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bounds check covers positions the adapter captured at bind time; entries that are
        // not SharkModel are ignored and open no dialog.
        if (position >= 0 && position < courseList.size()) {
            selectedPosition = position;
            Object object = courseList.get(position);
            if (object instanceof SharkModel) {
                selectedCourse = ((SharkModel) object);
                showRestoreDialog();
            }
        }
    }
}
