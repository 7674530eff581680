/*
 * Screen listing the downloaded courses of one product as a tree, with an edit mode for selecting
 * and deleting them. onResume asks the presenter to load the courses. Leaf clicks open the
 * course's node screen and the download-more row opens batch download, both only outside edit
 * mode. Deletion turns the selected courses into download records and remembers their ids in
 * deletedIds, then asks the presenter to delete them after confirmation. The presenter's code
 * 10008 event drives handleMessage, which prunes those ids from dataList.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.download.batchdownload.zhitongche.course.ZhiTongCheCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.zhitongche.node.DownloadedZhiTongCheCourseNodeActivity;
import com.ixleria.android.downloaded.DownloadedCourseBaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.CommonOperation;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.Node;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadedZhiTongCheCourseActivity extends DownloadedCourseBaseActivity<GeneralCourse> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adapter = new DownloadedZhiTongCheCourseAdapter(this, dataList);
        adapter.setOnTreeNodeClickListener(this);
        super.onCreate(savedInstanceState);
        // Attaching this activity makes it the view that the presenter addresses its MessageEvent2
        // events to, including the 10008 deletion result handled below.
        presenter = new DownloadedZhiTongCheCoursePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is not reloaded while the user is selecting items in edit mode.
        if (!adapter.isEditMode())
            presenter.loadDownloadedCourses(UserUtils.getUserId(), userProductId, courseId);
    }

    @Override
    public void onLeafNodeClick(View view, Node node, int pos) {
        if (!adapter.isEditMode()) {
            GeneralCourse course = (GeneralCourse) node.getData();
            Bundle bundle = new Bundle();
            // The user product id is stored twice, once under the base class key and once under
            // the literal "user_product_id".
            bundle.putLong(DownloadedCourseNodeBaseActivity.EXTRA_USER_PRODUCT_ID, course.getUserProductId());
            bundle.putLong("user_product_id", course.getUserProductId());
            bundle.putLong("course_id", course.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.EXTRA_LEARNING_SUBJECT_ID, course.getLearningSubjectId());
            bundle.putString(DownloadedCourseNodeBaseActivity.EXTRA_COURSE_NAME, course.getName());
            bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
            bundle.putString("product_name", productName);
            getCommonPperation().openActivity(DownloadedZhiTongCheCourseNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View v, Node node, int pos) {

    }

    /**
     * setNodeSelect and isNodeSelect use the same selectModel.isSelect flag that the check-all and
     * delete branches of onClick read.
     */
    @Override
    public void setNodeSelect(GeneralCourse course, boolean isSelected) {
        setSelect(course, isSelected);
    }

    @Override
    public boolean isNodeSelect(GeneralCourse course) {
        return isSelect(course);
    }

    /**
     * The tree callbacks delegate to the parent, child, elder and junior links held by each
     * GeneralCourse.
     */
    @Override
    public GeneralCourse getNodeParent(GeneralCourse course) {
        return getParentCourse(course);
    }

    @Override
    public long getNodeId(GeneralCourse course) {
        return getCourseId(course);
    }

    @Override
    public List<GeneralCourse> getNodeJuniors(GeneralCourse course) {
        return getJuniorCourses(course);
    }

    @Override
    public List<GeneralCourse> getNodeElders(GeneralCourse course) {
        return getElderCourses(course);
    }

    @Override
    public List<GeneralCourse> getNodeChildren(GeneralCourse course) {
        return getChildCourses(course);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Tapping the label flips the check-all box, then falls through into the check_all
            // case, which copies the box's new state to every course.
            case R.id.txt:
                checkAll.setChecked(!checkAll.isChecked());
            case R.id.check_all:
                // Every item in dataList gets the same selected state, and then the whole list is
                // redrawn.
                for (GeneralCourse course : dataList) {
                    course.selectModel.isSelect = checkAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.layout_download_more:
                // Batch download opens only outside edit mode and is passed the product, user
                // product and course ids.
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    bundle.putLong("course_id", courseId);
                    getCommonPperation().openActivity(ZhiTongCheCoursDownLoadActivity.class, bundle);
                }
                break;
            case R.id.btnDel:
                final List<IxleriaDownLoadInfo> downDatas = new ArrayList<>();
                // The set is cleared first so that deletedIds holds only this batch, which
                // handleMessage later removes from the list.
                deletedIds.clear();
                IxleriaDownLoadInfo downLoadInfo;
                for (GeneralCourse course : dataList) {
                    if (course.selectModel.isSelect) {
                        // Each selected course becomes a record keyed by the current user and its
                        // user product and narrowed by course and learning subject id; the
                        // presenter builds its delete requests from these fields.
                        downLoadInfo = new IxleriaDownLoadInfo(UserUtils.getUserId(), course.getUserProductId());
                        downLoadInfo.setCourseId(course.getCourseId());
                        downLoadInfo.setLearningSubjectId(course.getLearningSubjectId());
                        downDatas.add(downLoadInfo);
                        deletedIds.add(course.getId());
                    }
                }
                // With nothing selected, no dialog is shown and nothing is deleted.
                if (downDatas.size() > 0)
                    new NormalDialog.Builder().setMessage("确认要删除所选文件？").setMode(0).setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Loading stays visible until the 10008 result reaches handleMessage,
                            // while the edit-mode controls are reset right away without waiting
                            // for that result.
                            showLoading();
                            presenter.deleteDownloads(downDatas);
                            layoutBottom.setVisibility(View.GONE);
                            layoutCheckAll.setVisibility(View.GONE);
                            menuCancel.setVisible(false);
                            menuEdit.setVisible(true);
                            adapter.setEditMode(false);
                            exitEditMode();
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Cancelling only records the click, and the selections stay as they
                            // were.
                            VdsAgent.onClick(this, v);
                        }
                    }).build(this).show();
                break;
        }
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // The base handler sees every event first, and only the deletion result, code 10008, is
        // handled here.
        super.handleMessage(event);
        switch (event.code) {
            case 10008://删除数据库数据，需要删除ui
                hideLoading();
                // event.data carries the Boolean returned by the cache deletion in the presenter.
                if ((Boolean) event.data) {
                    getCommonPperation().showToast(getString(R.string.del_success));
                    // Example: with courses 1, 2 and 3 in dataList and deletedIds {2, 3}, only
                    // course 1 remains; once no course is left, the empty view is shown.
                    for (Iterator<GeneralCourse> iterator = dataList.iterator(); iterator.hasNext(); ) {
                        GeneralCourse course = iterator.next();
                        if (deletedIds.contains(course.getId()))
                            iterator.remove();
                    }
                    adapter.setData(dataList);
                    if (dataList.size() == 0)
                        showEmptyView();
                } else
                    getCommonPperation().showToast(getString(R.string.del_fail));
                break;
        }
    }

    @Override
    public CommonOperation getCommonPperation() {
        return super.getCommonPperation();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    public List<GeneralCourse> getChildCourses(GeneralCourse course) {
        return course.getCNode();
    }

    public GeneralCourse getParentCourse(GeneralCourse course) {
        return course.getParent();
    }

    public long getCourseId(GeneralCourse course) {
        return course.getId();
    }

    public List<GeneralCourse> getJuniorCourses(GeneralCourse course) {
        return course.getJuniors();
    }

    public List<GeneralCourse> getElderCourses(GeneralCourse course) {
        return course.getElders();
    }

    /**
     * Writes the flag that the btnDel branch reads to decide which courses to delete.
     */
    public void setSelect(GeneralCourse oldClass, boolean isSelect) {
        oldClass.selectModel.isSelect = isSelect;
    }

    public boolean isSelect(GeneralCourse oldClass) {
        return oldClass.selectModel.isSelect;
    }
}
