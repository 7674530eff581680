/*
 * Shows a team's study materials as a paged list and opens each entry either as a local file
 * preview or on a detail screen. goStudyMaterial starts OtherActivity with the list type id and
 * the team id, onCreate reads that id back from the host activity's intent, and onActivityCreated
 * wires the views and adapter before the presenter asks for page 1. Results come back through
 * handleMessage, which merges each page into studyMaterialList and pushes the whole list to the
 * adapter. currentPage and haveMore are shared by the refresh, load-more and reload paths and
 * decide which page is requested next. Item taps look up a download task in DownloadManager, keyed
 * by the hash of the file URL.
 */
package com.ixleria.android.im.expand.studymaterial.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.download.DownloadManager;
import com.ixleria.android.im.download.DownloadTask;
import com.ixleria.android.im.download.TaskEntity;
import com.ixleria.android.im.expand.studymaterial.adapters.StudyMaterialAdapter;
import com.ixleria.android.im.expand.studymaterial.help.FragmentConstants;
import com.ixleria.android.im.expand.studymaterial.help.OtherActivity;
import com.ixleria.android.im.expand.studymaterial.iview.ISutdyMaterialView;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialListResponse;
import com.ixleria.android.im.expand.studymaterial.model.StudyMaterialModel;
import com.ixleria.android.im.expand.studymaterial.presenter.AbsStudyMaterialPresenter;
import com.ixleria.android.im.expand.studymaterial.presenter.StudyMaterialPresenterImpl;
import com.ixleria.android.im.rvhelper.adapter.MultiItemTypeAdapter;
import com.ixleria.android.im.rvhelper.divider.RecycleViewDivider;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.im.uikit.common.util.media.ImageUtil;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.libattachment.ui.PreviewAttachActivity;
import com.ixleria.android.libattachment.ui.PreviewImageActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudyMaterialFragment extends BaseFragment implements ISutdyMaterialView, MultiItemTypeAdapter.OnItemClickListener<StudyMaterialModel> {
    /**
     * Team id, read in onCreate and sent with every list request and to the detail screen.
     */
    private String tid;
    private StudyMaterialAdapter mAdapter;
    private DownloadManager mDownloadManager;
    private LinearLayout mLlStudyMaterialEmpty;//学习资料为空
    private LinearLayout mLlNetError;//网络异常
    private XRecyclerView mRecycleView;
    private AbsStudyMaterialPresenter presenter;//逻辑层

    /**
     * Page number the next request will ask for; it only advances after a full page arrives, so
     * onLoadMore sends it unchanged.
     */
    private int currentPage = 1;
    /**
     * Cleared once a short or empty later page arrives; while it is false, onLoadMore turns
     * load-more off instead of sending a request.
     */
    private boolean haveMore = true;

    private String accid;

    /**
     * The arguments bundle holds no values; the team id is taken from the host activity's intent
     * instead.
     */
    public static StudyMaterialFragment newInstance() {
        StudyMaterialFragment fragment = new StudyMaterialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 前往学习资料页面
     *
     * @param context 当前上下文
     * @param tid     团队id
     */
    public static void goStudyMaterial(Context context, String tid) {
        // The extras carry the type id that OtherFragmentFactory maps back to this fragment, the
        // screen title, and the team id that onCreate reads.
        Intent intent = new Intent(context, OtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", FragmentConstants.TYPE_STUDY_MATERIA);
        bundle.putString("title", "学习资料");
        bundle.putString("tid", tid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * This list holds every page loaded so far. It is cleared when a page-1 response arrives.
     */
    private List<StudyMaterialModel> studyMaterialList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mDownloadManager = DownloadManager.getInstance();
        // Requires the host activity to be started with extras, as goStudyMaterial does; if there
        // are no extras, getExtras returns null and this line throws.
        tid = getActivity().getIntent().getExtras().getString("tid");
        accid = NimUIKit.getAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_material, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be found before the recycler is set up, and the adapter must
        // exist before the first request because handleMessage writes straight to mAdapter.
        initView();
        initRecycleView();
        initRecycleViewListener();
        setValue();
        // The presenter is attached to this view before the first request is sent.
        presenter = new StudyMaterialPresenterImpl();
        presenter.attachView(this);
        presenter.requestStudyMaterialList(tid, currentPage);
    }

    private void initView() {
        mRecycleView = (XRecyclerView) getView().findViewById(R.id.recy_course);
        mLlStudyMaterialEmpty = (LinearLayout) getView().findViewById(R.id.ll_study_material_empty);
        mLlNetError = (LinearLayout) getView().findViewById(R.id.ll_net_error);
        // The fragment itself handles the reload button; see onClick.
        getView().findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayout = new TryCatchLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayout);
        mRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.line_diver));
        mRecycleView.setLoadingMoreEnabled(true);
    }

    private void initRecycleViewListener() {
        mRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1 and re-enables load-more, which
                // onLoadMore may have turned off; the page-1 response then replaces all rows.
                mRecycleView.setLoadingMoreEnabled(true);
                currentPage = 1;
                haveMore = true;
                presenter.requestStudyMaterialList(tid, currentPage);
            }

            @Override
            public void onLoadMore() {
                // While haveMore is true, currentPage already points at the next unseen page,
                // because handleMessage advanced it after the last full page.
                if (haveMore) {
                    presenter.requestStudyMaterialList(tid, currentPage);
                } else {
                    mRecycleView.setLoadingMoreEnabled(false);
                }

            }
        });
    }

    private void initData() {


    }

    private void setValue() {
        initData();
        // The adapter starts from the still-empty list; later rows arrive only through refushData
        // in handleMessage.
        mAdapter = new StudyMaterialAdapter(getActivity(), false);
        mAdapter.addDataAll(studyMaterialList);
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, StudyMaterialModel item, int position) {
        // An item without a URL is given a placeholder URL built from its adapter position, so the
        // hash below always has text to work on; note that this writes into the item itself.
        if (TextUtils.isEmpty(item.fileUrl)) {
            item.fileUrl = "the item of " + holder.getAdapterPosition() + " is empty pkgUrl...";
        }
        // Download tasks are looked up by the decimal hash of the URL; for example, a fileUrl of
        // "a" has hashCode 97 and so key "97".
        String key = String.valueOf(item.fileUrl.hashCode());
        DownloadTask task = mDownloadManager.getTask(key);
        // Only a task whose status is 8 is opened from disk; no task, or any other status, sends
        // the user to the detail screen.
        if (task != null) {
            TaskEntity entity = task.getTaskEntity();
            //该文件已在本地
            if (entity.getTaskStatus() == 8) {
                openFile(entity, item);
            } else {
                openStudyMaterialDetail(item);
            }
        } else {
            openStudyMaterialDetail(item);
        }
    }

    /**
     * 打开学习资料详情
     *
     * @param item data 传递
     */
    private void openStudyMaterialDetail(StudyMaterialModel item) {
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", FragmentConstants.TYPE_STUDY_MATERIA_DETAIL);
        bundle.putString("title", "学习资料");
        bundle.putString("tid", tid);
        // The whole item travels serialized under "data", together with the type id that makes
        // OtherFragmentFactory build the detail fragment; the cast on the next line requires the
        // host to be OtherActivity.
        bundle.putSerializable("data", item);
        ((OtherActivity) getActivity()).getCommonPperation().openActivity(OtherActivity.class, bundle);
    }

    /**
     * 打开文件
     */
    private void openFile(TaskEntity entity, StudyMaterialModel item) {
        String filePath = "";
        String fileName = "";
        if (entity != null) {
            filePath = entity.getFilePath();
            fileName = entity.getFileName();
        }
        // A task without a path only shows a toast; in this case the detail screen is not opened.
        if (StringUtil.isEmpty(filePath)) {
            Toast toast = Toast.makeText(getContext(), "暂不支持预览", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            File file = new File(filePath, fileName);
            if (file != null && file.exists()) {
                Intent intent;
                // The preview screen is chosen from the task's file name: image files open the
                // image viewer and anything else opens the attachment viewer, while title and size
                // come from the list item.
                if (ImageUtil.isPictureFile(fileName)) {
                    intent = new Intent(getContext(), PreviewImageActivity.class);
                } else {
                    intent = new Intent(getContext(), PreviewAttachActivity.class);
                }
                intent.putExtra("title", item.fileName);
                intent.putExtra("fileSize", FileUtil.formatFileSize(item.fileSize));
                intent.putExtra("path", file.getAbsolutePath());
                getContext().startActivity(intent);

            } else {
                // A task whose file is no longer on disk falls back to the detail screen.
                openStudyMaterialDetail(item);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, StudyMaterialModel item, int position) {
        return false;
    }

    @Override
    public void loadNetFail(String errorMessage) {
        // The error view only replaces the list when nothing has loaded yet; a failed refresh or
        // load-more over existing rows keeps them on screen and shows no message.
        if (studyMaterialList == null || studyMaterialList.size() == 0) {
            toast(errorMessage);
            mLlNetError.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            mLlStudyMaterialEmpty.setVisibility(View.GONE);

        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also tells the recycler that its refresh has completed.
        mRecycleView.refreshComplete();
    }

    /**
     * 刷新数据
     */
    public void refush() {
        // Scrolls to the top before putting the recycler into its refreshing state.
        mRecycleView.scrollToPosition(0);
        mRecycleView.setRefreshing(true);

    }

    /**
     * 无加载动画刷新
     */
    public void refreshNoAnimation() {
        // This goes back to page 1, so the list is reloaded instead of appended to.
        if (presenter != null) {
            // Unlike onRefresh, this does not re-enable load-more on the recycler.
            currentPage = 1;
            haveMore = true;
            presenter.requestStudyMaterialList(tid, currentPage);
        }
    }

    /**
     * 重新开始加载
     */
    public void reset() {
        if (mRecycleView != null)
            mRecycleView.setVisibility(View.GONE);
        // The list stays hidden until a non-empty response makes it visible again in
        // handleMessage; an empty page 1 leaves it hidden behind the empty view.
        showLoading();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_reload:
                showLoading();
                // Goes back to page 1 so that the response replaces the rows; haveMore is left as
                // it was.
                currentPage = 1;
                presenter.requestStudyMaterialList(tid, currentPage);
                break;
        }

    }

    @Override
    public void onResume() {
        if (mAdapter != null) {
            // Rebinds every row when the screen comes back, such as after returning from a detail
            // or preview screen.
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.type) {
            // List response. An empty page 1 clears the old rows and shows the empty view. An
            // empty later page marks the end of the list.
            case 60001:
                //请求网络结果
                mLlNetError.setVisibility(View.GONE);
                StudyMaterialListResponse data = (StudyMaterialListResponse) event.obj;
                List<StudyMaterialModel> teamSharedFiles = data.getObj().getTeamSharedFiles();
                // The page size from the server decides whether more pages follow.
                int pageSize = data.getObj().getPageSize();

                if (teamSharedFiles.size() == 0) {//返回结果为空
                    if (currentPage == 1) {
                        studyMaterialList.clear();
                        mAdapter.refushData(studyMaterialList);
                        setCourseEmpty();
                    } else {
                        haveMore = false;
                        mRecycleView.setNoMore(true);
                    }
                } else {

                    // A page-1 response replaces the rows from an earlier load; later pages are
                    // appended.
                    if (currentPage == 1) {
                        studyMaterialList.clear();
                    }
                    // Example: with pageSize 20, a full page 1 of 20 rows sets currentPage to 2;
                    // if page 2 then brings 7 rows, 7 < 20 ends paging, the list holds 27 rows and
                    // currentPage stays 2.
                    if (teamSharedFiles.size() < pageSize) {//返回结果小于一页
                        haveMore = false;
                        mRecycleView.setNoMore(true);
                        studyMaterialList.addAll(teamSharedFiles);
                    } else {//返回结果满一页
                        haveMore = true;
                        currentPage = currentPage + 1;
                        studyMaterialList.addAll(teamSharedFiles);
                    }
                    mRecycleView.setVisibility(View.VISIBLE);
                    mAdapter.refushData(studyMaterialList);
                    mLlStudyMaterialEmpty.setVisibility(View.GONE);
                    super.hideLoading();//刷新框

                }
                break;

        }
    }

    private void setCourseEmpty() {
        mLlStudyMaterialEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because onDestroy can run without onActivityCreated having created the
            // presenter.
            presenter.detachView();
        }
    }


}
