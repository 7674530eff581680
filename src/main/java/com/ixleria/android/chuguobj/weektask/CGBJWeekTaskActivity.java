/*
 * Shows one week's study tasks, either grouped by subject in an expandable list or as a flat list,
 * and lets the user open each task as a web page, a video or a live session, or download its
 * videos and lives. onCreate reads the launch extras and asks the week presenter for data, which
 * comes back through getWeekDataSuccess. That method refills mModuleList or mNodeList in place and
 * picks which list to show. Download callbacks from two download managers (video infos and live
 * tasks), list clicks and RxBus messages all find the matching node in those lists, change its
 * downLoadState and notify the visible adapter. mData, the two backing lists and lastNodeId are
 * shared by nearly every handler, so most of them return early until a response has arrived. Both
 * presenters and both manager listeners are attached in onCreate and released in onDestroy.
 */
package com.ixleria.android.chuguobj.weektask;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownloadManager2;
import com.download.DownloadTask2;
import com.download.DownloadTaskListener2;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.player.CGBJFullPlayActivity;
import com.ixleria.android.chuguobj.weektask.download.AbsCGBJDownloadPresenter;
import com.ixleria.android.chuguobj.weektask.download.WeekCGBJDownloadPresenterImpl;
import com.ixleria.android.chuguobj.weektask.presenter.AbsCGBJWeekPresenter;
import com.ixleria.android.chuguobj.weektask.presenter.CGBJWeekTaskPresenterImpl;
import com.ixleria.android.course.CourseUrlUtils;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.download.DownloadInfoUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CGBJWeekTaskActivity extends BaseActivity implements DownloadTaskListener2, ActivityCreateCallback, CGBJWeekCourseAdapter.OnCourseItemListener,
        CGBJWeekSubjectAdapter.OnItemClickListener, ICGBJWeekView, DownloadListener {

    /**
     * Created lazily in getWeekDataSuccess the first time a flat (not by-subject) response arrives
     * and null before that, so code that touches it sits behind an isBySubject() check or a null
     * check.
     */
    private CGBJWeekCourseAdapter cgbjWeekCourseAdapter;
    /**
     * Counterpart of the flat adapter for by-subject responses; it is created on the first such
     * response and bound to mModuleList.
     */
    private CGBJWeekSubjectAdapter subjectAdapter;
    /**
     * Live-download manager from the com.download package that works on DownloadTask2; video infos
     * go through the separate com.ixleria.downLoad manager registered in onCreate.
     */
    DownloadManager2 downLoadGK;
    private RecyclerView recyclerView;
    private ExpandableListView expandableListView;
    private LinearLayout mDownloadLayout;
    private EmptyView mEmptyView;
    private TextView mWeekTimeTv;
    private RelativeLayout mContentLayout;
    private long courseId = 0;
    private long productLine = 0;
    private long seasonId = 0;
    private String productName;
    private AbsCGBJWeekPresenter presenter;
    private AbsCGBJDownloadPresenter downloadPresenter;
    private long productId;
    private String orderNo;

    /**
     * Taken from each response and used by CourseUrlUtils to decide which node types open as web
     * pages and to build their URLs; null until the first successful response.
     */
    private Map<String, String> leafNodeUrlDefs;

    private String weekTime;
    private int week;
    private long userProductId;
    private SharkModel sharkModel;
    /**
     * Owned by the activity and handed to the adapter constructors; it is cleared and refilled in
     * place so the adapters keep seeing the same list object.
     */
    private ArrayList<CGBJModule> mModuleList = new ArrayList<>();
    private ArrayList<CGBJNode> mNodeList = new ArrayList<>();
    /**
     * Last non-empty response; an empty response leaves the earlier value in place.
     */
    private CGBJWeekTaskResponse mData;
    /**
     * Set to true only when the user accepts the mobile-data prompt in playLive, then passed to
     * LiveUtils.startLive; the shown code never sets it back to false.
     */
    private boolean isForeEnter;
    /**
     * Node marked as last studied in the adapters; 0 means none is known.
     */
    private long lastNodeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getIntentValue must run before initView and requestData, because the header text and the
        // request both read the ids and week fields it fills.
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        requestData();
        downloadPresenter = new WeekCGBJDownloadPresenterImpl();
        downloadPresenter.attachView(this);
        subscriptionRxBus();
        // Registers for IxleriaDownLoadInfo callbacks (video downloads); the next two lines
        // register the same activity for DownloadTask2 callbacks (live downloads). onDestroy
        // removes both.
        com.ixleria.downLoad.DownloadManager2.getInstance(this).addListener(this);
        downLoadGK = DownloadManager2.getInstance(this);
        downLoadGK.addListener(this);
    }

    private void getIntentValue() {
        // The launching intent must carry extras; every missing key falls back to 0 or an empty
        // string.
        Bundle bundle = getIntent().getExtras();
        productId = bundle.getLong("product_id", 0);
        orderNo = bundle.getString("orderNo", "");
        week = bundle.getInt("week", 0);
        weekTime = bundle.getString("week_time", "");
        userProductId = bundle.getLong("user_product_id", 0);
        courseId = bundle.getLong("course_id", 0);
        productLine = bundle.getLong("productLine", 0);
        seasonId = bundle.getLong("seasonId", 0);
        productName = bundle.getString("product_name", "");
        // Looked up by userProductId and may be null; the play bundles add showAskIcon only when
        // it is present.
        sharkModel = (SharkModel) new ProductList().queryProductModel(userProductId);
    }

    private void initView() {
        getCommonPperation().setTitle("一周任务安排");
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        recyclerView = findViewById(R.id.recyclerview);
        mWeekTimeTv = findViewById(R.id.tv_cgbj_week_date);
        // The week number fills the format resource and the week-time text follows after a space.
        mWeekTimeTv.setText(String.format(getString(R.string.cgbj_week_num), week) + " " + weekTime);
        mEmptyView = findViewById(R.id.empty_view);
        mDownloadLayout = findViewById(R.id.download_layout);
        // The tap reaches this activity's onClick, which starts downloadAll.
        mDownloadLayout.setOnClickListener(this);
        expandableListView = findViewById(R.id.expandableListView);
        expandableListView.setGroupIndicator(null);
        mContentLayout = findViewById(R.id.contentLayoutRl);
    }

    private void requestData() {
        // The presenter is created once and reused, so later calls such as the reload on message
        // 10020 only issue a new request.
        if (presenter == null) {
            presenter = new CGBJWeekTaskPresenterImpl();
            presenter.attachView(this);
        }
        presenter.requestWeekTaskData(productId, orderNo, week, userProductId, courseId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_weektask;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    @Override
    public void getWeekDataSuccess(CGBJWeekTaskResponse data) {
        // A null response or payload hides both lists and the download-all bar and shows the empty
        // view, while mData keeps its previous value.
        if (data == null || data.getObj() == null) {
            expandableListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mDownloadLayout.setVisibility(View.GONE);
            return;
        }
        mData = data;
        // The server's lastStudy flag takes priority. The locally stored record is used when the
        // server gives none (0) or the device is offline. Example: the server flags node 42 while
        // online, so 42 is used; offline, the local record is used even if the server flagged 42.
        lastNodeId = getLastNodeIdFromServer(mData);
        leafNodeUrlDefs = data.getObj().getLeafNodeUrlDefs();
        if(lastNodeId <= 0 || !NetworkUtils.isNetworkConnected())
            lastNodeId = getLastNodeId();

        if (data.getObj().isBySubject()) {
            expandableListView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mDownloadLayout.setVisibility(View.VISIBLE);
            // Built once over mModuleList; later responses only refill the list and notify.
            if (subjectAdapter == null) {
                subjectAdapter = new CGBJWeekSubjectAdapter(this, mModuleList);
                subjectAdapter.setOnItemClickListener(this);
                expandableListView.setAdapter(subjectAdapter);
            }
            mModuleList.clear();
            mModuleList.addAll(data.getObj().getSubjectList());
            subjectAdapter.notifyDataSetChanged();
            // Every subject group is expanded after a refill; an empty subject list switches to
            // the empty view instead.
            if (mModuleList.size() > 0) {
                if( lastNodeId > 0)
                    subjectAdapter.setLastNodeId(lastNodeId);
                int groupCount = data.getObj().getSubjectList() != null ? data.getObj().getSubjectList().size() : 0;
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
            } else {
                expandableListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mDownloadLayout.setVisibility(View.GONE);
            }
        } else {
            expandableListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mDownloadLayout.setVisibility(View.VISIBLE);
            // Built once over mNodeList with a TryCatchLayoutManager; later responses only refill
            // and notify.
            if (cgbjWeekCourseAdapter == null) {
                cgbjWeekCourseAdapter = new CGBJWeekCourseAdapter(this, mNodeList);
                cgbjWeekCourseAdapter.setOnItemClickListener(this);
                TryCatchLayoutManager linearLayoutManager =new TryCatchLayoutManager(this);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(cgbjWeekCourseAdapter);
            }
            mNodeList.clear();
            mNodeList.addAll(data.getObj().getChildren());
            cgbjWeekCourseAdapter.notifyDataSetChanged();
            if (mNodeList.size() > 0) {
                if( lastNodeId > 0)
                    cgbjWeekCourseAdapter.setLastNodeId(lastNodeId);
            } else {
                recyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mDownloadLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.download_layout:
                downloadAll();
                break;
        }
    }

    @Override
    public void onCourseItemClick(int position) {
        // position indexes the response's children, which hold the same elements mNodeList was
        // filled with.
        if (mData == null || mData.getObj() == null || mData.getObj().getChildren() == null)
            return;
        List<CGBJNode> nodes = mData.getObj().getChildren();
        if (nodes.size() > position) {
            CGBJNode node = nodes.get(position);
            openNode(node, null, false);
        }
    }

    @Override
    public void onDeleteClick(final int position) {
        // Deletion runs only on the positive button; the negative listener does nothing, so the
        // dialog just closes.
        new NormalDialog.Builder()
                .setMessage("确认要删除？")
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDel(position);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build(getContext())
                .show();
    }

    private void doDel(int position) {
        if (mData == null || mData.getObj() == null || mData.getObj().getChildren() == null)
            return;
        List<CGBJNode> nodes = mData.getObj().getChildren();
        if (nodes.size() > position) {
            CGBJNode node = nodes.get(position);
            // Lives are deleted through the live manager and reset locally. Every other type goes
            // to the download presenter.
            if (node.getType() == CourseNodeTypeEnum.LIVE.value) { // 直播删除
                delLive(node);
            } else if (downloadPresenter != null) {
                downloadPresenter.removeDownLoad(node);
            }
        }
    }

    private void delLive(CGBJNode node) {
        DownloadTask2 task = LiveUtils.toDownloadTask(node);
        // After deleting the task, the node's local state is set to -1 so the row shows as not
        // downloaded at once, without waiting for a callback.
        downLoadGK.deleteTask(task);
        update(node, -1);
    }

    private void onLiveDownloadClick(CGBJNode node) {
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            DownloadTask2 task2 = LiveUtils.toDownloadTask(node);
            int liveState = node.downLoadState;
            // Example: a paused live (2) is started, queued and shown as 3; a live at 1 is paused
            // and shown as 2. Any other state, such as 5, is left unchanged and only the adapters
            // are refreshed.
            if (liveState == -1 || liveState == 2 || liveState == 4) { // 无下载，已暂停，失败
                LiveUtils.startDownload(task2);
                DownLoadQueue.getInstance().add(task2);
                node.downLoadState = 3;
            } else if (liveState == 3 || liveState == 1) { // 等待或正在下载
                LiveUtils.pauseDownload(task2);
                node.downLoadState = 2;
                DownLoadQueue.getInstance().remove(task2);
            }
            // Both adapters are notified when they exist, because a live can appear in either
            // mode.
            if (subjectAdapter != null) {
                subjectAdapter.notifyDataSetChanged();
            }
            if (cgbjWeekCourseAdapter != null) {
                cgbjWeekCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadClick(CGBJNode node) {
        // A plain download tap counts as not playing, so the network preference check below still
        // applies.
        onDownloadClick(node, false);
    }

    @Override
    public void onDownloadClick(CGBJNode node, boolean isPlay) {
        // isAllowDownLoad shows its own toast when it refuses.
        if (!isAllowDownLoad()) { // 网络或者存储空间
            return;
        }
        // A download started for playback skips the preference check. Otherwise mobile-download
        // permission or Wi-Fi downloads directly, free flow downloads after a toast, and anything
        // else only shows the Wi-Fi prompt.
        if (isPlay || UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
            doDownLoad(node);
        } else if (UserUtils.isFreeFlow()) { // 免流量
            IxleriaApp.toast("当前免流量，请放心下载");
            doDownLoad(node);
        } else {
            DialogManger.showPromptDialog(CGBJWeekTaskActivity.this, BaseApplication.getBaseApplication()
                    .getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString
                    (R.string.dialog_know));
        }
    }

    private void doDownLoad(CGBJNode node) {
        // mData must already be set here; only its payload is checked.
        if (mData.getObj() == null)
            return;
        if (!mData.getObj().isBySubject()) {
            // The clicked node is matched by liveId for lives and by nodeId otherwise. The passed
            // node, not the list element, is the one whose state changes, and the method returns
            // after the first match.
            for (CGBJNode cgbjNode : mNodeList) {
                if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                    if (node.getLiveId() == cgbjNode.getLiveId()) {
                        onLiveDownloadClick(node);
                        return;
                    }
                } else {
                    if (node.getNodeId() == cgbjNode.getNodeId()) {
                        if (downloadPresenter != null) {
                            updateWhenClick(node);
                            cgbjWeekCourseAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        } else {
            // In subject mode, break ends only the current module's scan and the outer loop
            // continues with the next module. A node found in no module causes no change.
            for (CGBJModule module : mModuleList) {
                List<CGBJNode> videoNodeList = module.getChildren();
                for (CGBJNode cgbjNode : videoNodeList) {
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        if (node.getLiveId() == cgbjNode.getLiveId()) {
                            onLiveDownloadClick(node);
                            break;
                        }
                    } else {
                        if (node.getNodeId() == cgbjNode.getNodeId()) {
                            if (downloadPresenter != null) {
                                updateWhenClick(node);
                                subjectAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        // No bounds or null checks: the positions come straight from the subject adapter, so mData
        // must hold the list that adapter shows.
        CGBJModule module = mData.getObj().getSubjectList().get(groupPosition);
        List<CGBJNode> nodes = module.getChildren();
        CGBJNode node = nodes.get(childPosition);
        openNode(node, module, true);
    }

    @Override
    public void onDeleteClick(final int groupPosition, final int childPosition) {
        new NormalDialog.Builder()
                .setMessage("确认要删除？")
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDel(groupPosition, childPosition);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build(getContext())
                .show();
    }

    private void doDel(int groupPosition, int childPosition) {
        // Each index is checked again because the list may have changed while the dialog was open.
        if (mData == null || mData.getObj() == null || mData.getObj().getSubjectList() == null || mData.getObj().getSubjectList().size() <= groupPosition)
            return;
        CGBJModule module = mData.getObj().getSubjectList().get(groupPosition);
        if (module.getChildren() == null || module.getChildren().size() <= childPosition)
            return;
        List<CGBJNode> nodes = module.getChildren();
        CGBJNode node = nodes.get(childPosition);
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) { // 直播删除
            delLive(node);
        } else if (downloadPresenter != null) {
            downloadPresenter.removeDownLoad(node);
        }
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {
        // Infos whose product type is ZILIAO are ignored here and in the other video callbacks
        // below.
        if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
            return;
        }
        update(downLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {
        if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
            return;
        }
        update(downLoadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {
        if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
            return;
        }
        // The terminal state is written onto the info before update copies it into the matching
        // node.
        downLoadInfo.setDownloadState(DownLoadTaskState.COMPLETE.value);
        update(downLoadInfo);

    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException e) {
        if (downLoadInfo.getProductType() == IxleriaDownLoadProductType.ZILIAO) {
            return;
        }
        downLoadInfo.setDownloadState(DownLoadTaskState.ERROR.value);
        update(downLoadInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached and nulled, so refreshAdapter and other presenter calls
        // become no-ops afterwards.
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
            downloadPresenter = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (downLoadGK != null)
            downLoadGK.removeListener(this);

        // Mirrors the com.ixleria.downLoad registration made in onCreate.
        com.ixleria.downLoad.DownloadManager2.getInstance(this).removeListener(this);
    }

    private void openNode(CGBJNode cgbjNode, CGBJModule module, boolean fromSubjectList) {
        // && binds tighter than ||, so an EXAM opens as a web page only if its attachments report
        // support and its type is supported, while any other type needs only the type support.
        // Example: an EXAM whose attachments report no support matches no later branch and gets
        // the unsupported toast.
        if (cgbjNode.getType() == CourseNodeTypeEnum.EXAM.value && cgbjNode.getAttachments().isSupport()==true && CourseUrlUtils.isSupportType(leafNodeUrlDefs, cgbjNode.getType())
                || cgbjNode.getType() != CourseNodeTypeEnum.EXAM.value && CourseUrlUtils.isSupportType(leafNodeUrlDefs, cgbjNode.getType())) {
            playWap(cgbjNode);
            // Only the subject adapter is updated here; for the flat list only the lastNodeId
            // field changes.
            if(fromSubjectList)
                subjectAdapter.setLastNodeId(cgbjNode.getNodeId());
            lastNodeId = cgbjNode.getNodeId();
        } else if (cgbjNode.getType() == CourseNodeTypeEnum.VIDEO.value) {
            // The checks run in order. Offline and not downloaded gives a toast. Mobile data with
            // free flow plays with mobile allowed. Not downloaded with mobile play off and no
            // Wi-Fi asks first, and yes plays with mobile allowed. Anything else plays with mobile
            // not allowed. Example: a downloaded video on mobile data without free flow plays
            // without a prompt.
            if (cgbjNode.downLoadState != DownLoadTaskState.COMPLETE.value && !NetworkUtils.isNetworkAvailable()) {
                toast(getString(R.string.net_error));
            } else if (!NetworkUtils.isWifi() && UserUtils.isFreeFlow()) { // 免流量允许播放
                goPlay(fromSubjectList, cgbjNode, module, true);
            } else if (cgbjNode.downLoadState != DownLoadTaskState.COMPLETE.value && !UserUtils.isAllowMobilePlay() && !NetworkUtils.isWifi()) {
                final String msg = getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder().setMessage(msg).setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goPlay(fromSubjectList, cgbjNode, module, true);
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).build(this).show();
            } else {
                goPlay(fromSubjectList, cgbjNode, module);
            }
        } else if (cgbjNode.getType() == CourseNodeTypeEnum.LIVE.value) {
            // Lives go through playLive, which checks the live window and network on its own.
            playLive(cgbjNode);
        } else {
            toast("移动端暂不支持，请到网页端学习");
        }
    }

    /**
     * Pushes lastNodeId into whichever adapters exist.
     */
    private void refreshLastNode() {
        if (subjectAdapter != null) {
            subjectAdapter.setLastNodeId(lastNodeId);
        }
        if (cgbjWeekCourseAdapter != null) {
            cgbjWeekCourseAdapter.setLastNodeId(lastNodeId);
        }
    }

    private void courseGoToPlay(CGBJNode node, boolean allowMobilePlay) {
        if (mData != null) {
            // Every child of the week becomes part of the playlist. Each one is re-parented in
            // place, so the nodes held by mData and mNodeList get the new parentId too.
            List<CGBJNode> nodes = mData.getObj().getChildren();
            List<CGBJNode> playlists = new ArrayList<>();
            CGBJNode rootNode = new CGBJNode();
            // The synthetic root takes its id from currentTimeMillis, so each launch uses a new
            // id, with parent -1 marking it as the top.
            long parentId = System.currentTimeMillis();
            rootNode.setNodeId(parentId);
            rootNode.setParentId(-1);
            rootNode.setName("一周任务安排");
            playlists.add(rootNode);
            for (CGBJNode childNode : nodes) {
                childNode.setParentId(parentId);
                playlists.add(childNode);
            }
            Bundle bundle = new Bundle();
            // The playlist is handed over through the static BaseApplication.playLists field
            // rather than the bundle; only the selected node id travels in the bundle.
            BaseApplication.playLists = playlists;
            bundle.putLong("node_select_id", node.getNodeId());
            bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
            bundle.putInt("week", week);
            bundle.putString("product_name", productName);
            bundle.putBoolean("is_allow_3g4g", allowMobilePlay);
            // True when getShareTimes returns non-empty text, which needs share status 1 and
            // stored share times.
            bundle.putBoolean("video_no_share", !TextUtils.isEmpty(getShareTimes()));
            if (sharkModel != null) {
                // The key is left out entirely when sharkModel is null.
                bundle.putInt("showAskIcon", sharkModel.isDayiService() ? 1 : 0);
            }
            getCommonPperation().openActivity(CGBJFullPlayActivity.class, bundle);
        }
    }

    /**
     * fromSubjectList is true for the subject list and false for the flat course list, and it
     * chooses both the adapter and the playlist builder. The last-learning record and lastNodeId
     * are updated either way.
     */
    private void goPlay(boolean fromSubjectList, CGBJNode cgbjNode, CGBJModule module, boolean allowMobilePlay) {
        // The subject path launches the player before updating its adapter, while the flat path
        // updates first. Either way the record is saved and lastNodeId changes after the launch.
        if (fromSubjectList) {
            subjectGoToPlay(module, cgbjNode, allowMobilePlay);
            subjectAdapter.setLastNodeId(cgbjNode.getNodeId());
        } else {
            cgbjWeekCourseAdapter.setLastNodeId(cgbjNode.getNodeId());
            courseGoToPlay(cgbjNode, allowMobilePlay);
        }
        saveWebRecord(cgbjNode);
        lastNodeId = cgbjNode.getNodeId();
    }

    private void goPlay(boolean fromSubjectList, CGBJNode cgbjNode, CGBJModule module) {
        goPlay(fromSubjectList, cgbjNode, module, false);
    }

    private void subjectGoToPlay(CGBJModule module, CGBJNode node, boolean allowMobilePlay) {
        List<CGBJNode> nodes = module.getChildren();
        List<CGBJNode> playlists = new ArrayList<>();
        CGBJNode rootNode = new CGBJNode();
        // The subject's own id and name form the root, and each child is re-parented to that
        // subject id in place.
        rootNode.setNodeId(module.getSubjectId());
        rootNode.setParentId(-1);
        rootNode.setName(module.getSubjectName());
        playlists.add(rootNode);
        for (CGBJNode childNode : nodes) {
            childNode.setParentId(module.getSubjectId());
            playlists.add(childNode);
        }
        Bundle bundle = new Bundle();
        BaseApplication.playLists = playlists;
        bundle.putLong("node_select_id", node.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putInt("week", week);
        bundle.putString("product_name", productName);
        bundle.putBoolean("is_allow_3g4g", allowMobilePlay);
        bundle.putBoolean("video_no_share", !TextUtils.isEmpty(getShareTimes()));
        if (sharkModel != null) {
            bundle.putInt("showAskIcon", sharkModel.isDayiService() ? 1 : 0);
        }
        getCommonPperation().openActivity(CGBJFullPlayActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The content layout is hidden during loading and shown again by hideLoading.
        mContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(MessageEvent2 mMsg) {
        // 10020 shows a toast and reloads the week, 10008 resets the carried node to -1 (not
        // downloaded), and 10041 starts a live session. Other codes are ignored.
        switch (mMsg.what) {
            case 10020:
                BaseApplication.toast("已加入下载队列");
                requestData();
                break;
            case 10008:
                // obj must be a CGBJNode when present; a null obj is skipped.
                if (mMsg.obj != null)
                    update((CGBJNode) mMsg.obj, -1);
                break;
            case 10041:
                try {
                    LiveParam param = (LiveParam) mMsg.obj;
                    // value arrives as a boxed Long and is narrowed to int for startLive.
                    long liveId = ((Long) mMsg.data);
                    // The text has the form "current_max": the device's music volume and its
                    // maximum, for example "7_15". Any cast or parse failure is swallowed and no
                    // playback starts.
                    String[] parts = mMsg.obj2.toString().split("_");
                    int currentVolume = Integer.parseInt(parts[0]);
                    int maxVolume = Integer.parseInt(parts[1]);
                    CGBJNode node = (CGBJNode) mMsg.extra;

                    // The record takes its course id from the node, unlike getRecordLive, which
                    // uses the activity's courseId.
                    StudyRecord_Live record = new StudyRecord_Live();
                    record.setUserId(UserUtils.getUserId());
                    record.setUserProductId(userProductId);
                    record.productName = productName;
                    record.productId = productId;

                    record.nodeId = (node.getNodeId());
                    record.courseId = (node.getCourseId());
                    record.videoName = (node.getName());
                    record.startTime = (node.getStartTime());
                    record.endTime = (node.getEndTime());
                    LiveUtils.startLive(this, record, param, (int) liveId, currentVolume, maxVolume, isForeEnter);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the presenter to re-check course state against the current mData, which
        // is still null on the first resume.
        refreshAdapter();
    }

    public void playWap(CGBJNode cgbjNode) {
        // The URL is built from the leaf-node definitions using the node type, course id, a fixed
        // 0 and the node id; the study record is saved after the web page is opened.
        String url = CourseUrlUtils.buildUrl(leafNodeUrlDefs, cgbjNode.getType(), cgbjNode.getCourseId(), 0, cgbjNode.getNodeId());

        goWebView(url, cgbjNode.getType(), cgbjNode.getName());
        saveWebRecord(cgbjNode);
    }

    protected void goWebView(String url, int nodeType, String nodeName) {


        Bundle mBundle = new Bundle();
        String mTitle = "";
        // EXAM shows the toolbar and H5 title and sets the exam flag, COACH_SERVICE sets only a
        // fixed title, and WORD_WRAP or HTML_PAGE use the node name with toolbar and H5 title. Any
        // other type gets an empty title and no flags.
        if (nodeType == CourseNodeTypeEnum.EXAM.value) {
            mTitle = "测试";
            mBundle.putBoolean("intent_key_is_show_toolbar", true);
            mBundle.putBoolean("intent_key_is_show_h5_title", true);
            mBundle.putBoolean("intent_key_is_exam", true);
        } else if (nodeType == CourseNodeTypeEnum.COACH_SERVICE.value) {
            mTitle = "辅导服务";
        } else if (nodeType == CourseNodeTypeEnum.WORD_WRAP.value || nodeType == CourseNodeTypeEnum.HTML_PAGE.value) {
            mTitle = nodeName;
            mBundle.putBoolean("intent_key_is_show_toolbar", true);
            mBundle.putBoolean("intent_key_is_show_h5_title", true);
        }
        mBundle.putString("intent_key_url", url);
        mBundle.putString("intent_key_title", mTitle);
        getCommonPperation().openActivity(WebViewActivity.class, mBundle);
    }

    protected void saveWebRecord(CGBJNode cgbjNode) {
        // 更新任务栏上次学习任务
        new LastLearningCGBJ(UserUtils.getUserId(), productId, courseId, week, cgbjNode.getNodeId()).insert();
        // The last-learning row above is written even offline. A completed study record with
        // progress "100" is added only when connected and only for HTML_PAGE, SPOKEN_CORRECT and
        // COACH_SERVICE nodes.
        if (NetworkUtils.isNetworkConnected()) {
            if (cgbjNode.getType() == CourseNodeTypeEnum.HTML_PAGE.value
                    || cgbjNode.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || cgbjNode.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
                StudyRecordDataSource recordDataSource = new StudyRecordDataSource();
                StudyRecord mRecord = new StudyRecord(UserUtils.getUserId(), cgbjNode.getUserProductId(), cgbjNode.getCourseId(), 0, cgbjNode.getNodeId(), "100");
                recordDataSource.insert(mRecord);
            }
        }
    }

    private void downloadAll() {
        // Same gating as a single download click, but with no playback bypass, and it also needs
        // loaded data.
        if (mData == null || mData.getObj()==null || !isAllowDownLoad()) { // 网络或者存储空间
            return;
        }
        if (UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
            doDownLoadAll();
        } else if (UserUtils.isFreeFlow()) { // 免流量
            IxleriaApp.toast("当前免流量，请放心下载");
            doDownLoadAll();
        } else {
            DialogManger.showPromptDialog(CGBJWeekTaskActivity.this, BaseApplication.getBaseApplication()
                    .getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString
                    (R.string.dialog_know));
        }
    }

    private void doDownLoadAll() {
        // Live ids already known to the live manager for this user product are collected as
        // strings, so the contains checks below compare getLiveId() + "".
        List<DownloadTask2> downloadTasks = DownloadManager2.getInstance(IxleriaApp.getInstance()).getTasks(userProductId);
        List<String> downloadedIdList = new ArrayList<>();
        if (downloadTasks != null) {
            for (DownloadTask2 task : downloadTasks) {
                downloadedIdList.add("" + task.getLiveId());
            }
        }
        // Node ids that already have a video download info for this user, product and course are
        // skipped below.
        List<IxleriaDownLoadInfo> infos = DownloadInfoUtils.queryDownloadInfos(UserUtils.getUserId(), userProductId, courseId);
        List<Long> downloadedNodeIdList = new ArrayList<>();
        for (IxleriaDownLoadInfo info : infos) {
            downloadedNodeIdList.add(info.getNodeId());
        }
        List<CGBJNode> downloadList = new ArrayList<>();
        if (mData.getObj().isBySubject()) {
            if (mData.getObj().getSubjectList()==null)
                return;
            for (CGBJModule cgbjModule : mData.getObj().getSubjectList()) {
                List<CGBJNode> nodes = cgbjModule.getChildren();
                for (CGBJNode node : nodes) {
                    // Only VIDEO and LIVE nodes pass. Lives already in the live manager and nodes
                    // with a download info are skipped, and survivors at -1 are shown as WAIT.
                    // Example: a video at -1 with no info becomes WAIT, while a video with an info
                    // row keeps its state.
                    if (node.getType() != CourseNodeTypeEnum.VIDEO.value && node.getType() != CourseNodeTypeEnum.LIVE.value)
                        continue;
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value && downloadedIdList.contains(node.getLiveId() + ""))
                        continue;
                    if (downloadedNodeIdList.contains(node.getNodeId()))
                        continue;
                    downloadList.add(node);
                    if (node.downLoadState == -1)
                        node.downLoadState = DownLoadTaskState.WAIT.value;
                }
            }
        } else {
            List<CGBJNode> nodes = mData.getObj().getChildren();
            for (CGBJNode cgbjNode : nodes) {
                if (cgbjNode.getType() != CourseNodeTypeEnum.VIDEO.value && cgbjNode.getType() != CourseNodeTypeEnum.LIVE.value)
                    continue;
                if (cgbjNode.getType() == CourseNodeTypeEnum.LIVE.value && downloadedIdList.contains(cgbjNode.getLiveId() + ""))
                    continue;
                if (downloadedNodeIdList.contains(cgbjNode.getNodeId()))
                    continue;
                downloadList.add(cgbjNode);
                if (cgbjNode.downLoadState == -1)
                    cgbjNode.downLoadState = DownLoadTaskState.WAIT.value;
            }
        }
        // Adapters are notified first so the WAIT marks show, then the presenter receives the
        // whole subject list or children list. The matching adapter exists because data was loaded
        // in that mode.
        if (mData.getObj().isBySubject()) {
            subjectAdapter.notifyDataSetChanged();
            downloadPresenter.startDownloadSubjectAll(mData.getObj().getSubjectList());
        } else {
            cgbjWeekCourseAdapter.notifyDataSetChanged();
            downloadPresenter.startDownloadCourseAll(mData.getObj().getChildren());
        }
    }

    private boolean isAllowDownLoad() {
        // Checks run in order (connected, enough storage, writable download path); the first
        // failure shows its toast and the result is true only when all three pass.
        boolean canDownLoad = false;
        if (!NetworkUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!FileUtils.hasEnoughStorage())
            getCommonPperation().showToast(getString(R.string.no_cache_space));
        else if (!FileUtils.isDirectoryWritable(UserUtils.getDownloadPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            canDownLoad = true;
        }
        return canDownLoad;
    }

    /**
     * A match needs both the node id and the user product id to agree, so an info for the same
     * node under another product is ignored.
     */
    private void update(IxleriaDownLoadInfo downloadInfo) {
        if (mData == null || mData.getObj() == null)
            return;
        if (!mData.getObj().isBySubject()) {
            for (CGBJNode node : mNodeList) {
                if (downloadInfo.getNodeId() == node.getNodeId() && node.getUserProductId() == downloadInfo.getUserProductId()) {
                    node.downLoadState = downloadInfo.getDownloadState();
                    cgbjWeekCourseAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // break leaves only the current module, so a node id repeated under several subjects
            // is updated in each.
            for (CGBJModule module : mModuleList) {
                List<CGBJNode> mCgbjNodes = module.getChildren();

                for (CGBJNode node : mCgbjNodes) {
                    if (downloadInfo.getNodeId() == node.getNodeId() && node.getUserProductId() == downloadInfo.getUserProductId()) {
                        node.downLoadState = downloadInfo.getDownloadState();
                        subjectAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void updateWhenClick(CGBJNode node) {
        int downloadState = node.downLoadState;
        // -1, PAUSED or ERROR start the download and show WAIT; WAIT or STARTED pause it and show
        // PAUSED; COMPLETE and any other state are left unchanged. Later download callbacks
        // overwrite this local state.
        if ((downloadState == -1) || (downloadState == DownLoadTaskState.PAUSED.value) || (downloadState == DownLoadTaskState.ERROR.value)) {
            downloadPresenter.startDownload(node);
            node.downLoadState = DownLoadTaskState.WAIT.value;

        } else if (downloadState != DownLoadTaskState.COMPLETE.value) {
            if ((downloadState == DownLoadTaskState.WAIT.value) || (downloadState == DownLoadTaskState.STARTED.value)) {
                downloadPresenter.pauseDownLoad(node);
                node.downLoadState = DownLoadTaskState.PAUSED.value;

            }
        }
    }

    /**
     * mData must be set. Videos match by node id and lives by live id, and every other node type
     * is skipped.
     */
    private void update(CGBJNode changedNode, int state) {
        if (mData.getObj() == null)
            return;
        if (!mData.getObj().isBySubject()) {
            for (CGBJNode node : mNodeList) {
                if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    if (changedNode.getNodeId() == node.getNodeId()) {
                        node.downLoadState = state;
                        cgbjWeekCourseAdapter.notifyDataSetChanged();
                        break;
                    }
                } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                    if (changedNode.getLiveId() == node.getLiveId()) {
                        node.downLoadState = state;
                        cgbjWeekCourseAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            for (CGBJModule module : mModuleList) {
                List<CGBJNode> mCgbjNodes = module.getChildren();

                for (CGBJNode node : mCgbjNodes) {
                    if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                        if (changedNode.getNodeId() == node.getNodeId()) {
                            node.downLoadState = state;
                            subjectAdapter.notifyDataSetChanged();
                            break;
                        }
                    } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        if (changedNode.getLiveId() == node.getLiveId()) {
                            node.downLoadState = state;
                            subjectAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the record for local playback of a downloaded live using the activity's course,
     * order, product line and season; the live id is narrowed to int.
     */
    public StudyRecord_Live getRecordLive(CGBJNode node) {
        StudyRecord_Live mStudyRecord = new StudyRecord_Live();
        mStudyRecord.setUserId(UserUtils.getUserId());
        mStudyRecord.setUserProductId(userProductId);
        mStudyRecord.nodeId = node.getNodeId();
        mStudyRecord.courseId = courseId;
        mStudyRecord.learningSubjectId = node.getLearningSubjectId();
        mStudyRecord.videoName = node.getName();
        mStudyRecord.orderNo = orderNo;
        mStudyRecord.productLine = productLine;
        mStudyRecord.seasonId = seasonId;
        mStudyRecord.productName = productName;
        mStudyRecord.startTime = (node.getStartTime());
        mStudyRecord.endTime = (node.getEndTime());
        mStudyRecord.setLiveId((int) node.getLiveId());
        return mStudyRecord;
    }

    private void playLive(final CGBJNode node) {

        // 获取状态 1：未开始，2：直播中，3：录播中4：直播已结束
        int playState = LiveUtils.getLiveStatus(node.getStartTime(), node.getEndTime(), node.getSupportReplay());
        if (playState == 1) { //未开始
            toast(getString(R.string.live_toast_not_start));
        } else if (playState == 2 || playState == 3) { //正在直播or开启回放
            // A finished download is checked before the network, so it plays locally even offline,
            // using the task stored in the live manager.
            if (node.downLoadState == 5) { //已下载完成，调用本地播放
                DownloadTask2 task = LiveUtils.toDownloadTask(node);
                DownloadTask2 task2 = DownloadManager2.getInstance(this).getTask(task);
                LiveUtils.playDownloadedLive(this, getRecordLive(node), task2, node.getLType());
                saveWebRecord(node);
                return;
            }
            // Offline shows a toast. Mobile data with free flow, Wi-Fi, or allowed mobile play all
            // start the live. Anything else asks first, and a yes also sets isForeEnter.
            if (!NetworkUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
                return;
            } else if (!NetworkUtils.isWifi() && UserUtils.isFreeFlow()) { // 免流量
                doPlayLive(node);
            } else if (NetworkUtils.isWifi() || UserUtils.isAllowMobilePlay()) {
                doPlayLive(node);
            } else {
                final String msg = getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder().setMessage(msg).setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isForeEnter = true;
                                doPlayLive(node);
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).build(this).show();
            }
        } else if (playState == 4) { // 播放结束
            toast(getString(R.string.live_toast_end));
        }

    }

    private void doPlayLive(final CGBJNode node) {

        int playState = LiveUtils.getLiveStatus(node.getStartTime(), node.getEndTime(), node.getSupportReplay());
        // 1011 is sent when the status is 2 and 1012 otherwise; playLive only calls this for
        // statuses 2 and 3.
        int playId = playState == 2 ? 1011 : 1012;
        presenter.getLivePlayParam(node.getConsumerType(),  node.getLiveId(), playId, node.getLType(), node, node.getLearningSubjectId(), productId, productLine, courseId, seasonId, orderNo);
        // The record is saved as soon as the parameters are requested, not when playback actually
        // begins.
        saveWebRecord(node);
    }

    private void subscriptionRxBus() {
        // Each Message from the bus is handled on the main thread, and the subscription is handed
        // to addSubscrebe.
        RxBus.getInstance().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        switch (message.what) {
                            case 10034:
                                CGBJNode cgbjNode = (CGBJNode) message.obj;
                                playWap(cgbjNode);
                                break;
                            case 10035:
                                CGBJNode node = (CGBJNode) message.obj;
                                // arg1 == 1 marks a download made for playback, which skips the
                                // preference check; the node is then posted again as 11034.
                                onDownloadClick(node, message.arg1 == 1);
                                sendDownloadNode(node);
                                break;
                            case 10036:
                                CGBJNode liveNode = (CGBJNode) message.obj;
                                playLive(liveNode);
                                break;
                        }
                    }
                });
    }


    private void refreshAdapter() {
        // Does nothing once onDestroy has nulled the presenter.
        if (presenter != null)
            presenter.refushCourseState(productId, orderNo, week, userProductId, courseId, mData);
    }

    private void sendDownloadNode(CGBJNode node) {
        Message message = Message.obtain();
        message.what = 11034;
        message.obj = node;
        RxBus.getInstance().post(message);
    }

    private long getLastNodeId() {
        // Node id 0 is passed only to build the query; any non-positive result is turned into 0.
        LastLearningCGBJ lastLearning = new LastLearningCGBJ(UserUtils.getUserId(), productId, courseId, week, 0);
        long lastNodeId = lastLearning.queryLastNodeId();
        if(lastNodeId > 0)
            return lastNodeId;
        else
            return 0;
    }

    private long getLastNodeIdFromServer(CGBJWeekTaskResponse data){
        if (data != null && data.getObj() != null) {
            if (data.getObj().isBySubject() ) {
                for(CGBJModule mModule : data.getObj().getSubjectList()){
                    if(mModule.getChildren()==null)
                        continue;
                    for(CGBJNode node :  mModule.getChildren()){
                        // lastStudy is a Boolean, so null counts as false. The first flagged node
                        // wins and 0 means none is flagged. Modules with null children are
                        // skipped, while flat mode expects a non-null children list.
                        if(node.getLastStudy()!=null && node.getLastStudy() ){
                            return node.getNodeId();
                        }
                    }
                }
            } else {
                for(CGBJNode node :  data.getObj().getChildren()){
                    if(node.getLastStudy()!=null && node.getLastStudy() ){
                        return node.getNodeId();
                    }
                }
            }
        }
        return 0;
    }

    public void onWaiting(DownloadTask2 downLoadInfo) {

    }

    public void onStarted(DownloadTask2 downLoadInfo) {
        // Live tasks use plain numbers: 1 on start, 5 on completion and 4 on error, matching the
        // -1 to 5 states used in onLiveDownloadClick and playLive. Paused and progress callbacks
        // change nothing.
        downLoadInfo.setState(1);
        updateLive(downLoadInfo);
    }

    @Override
    public void onDownloadProgress(DownloadTask2 downLoadInfo) {

    }

    public void onDownloadPaused(DownloadTask2 downLoadInfo) {

    }

    @Override
    public void onDownloadCompleted(DownloadTask2 downLoadInfo) {
        downLoadInfo.setState(5);
        updateLive(downLoadInfo);
    }

    @Override
    public void onDownloadError(DownloadTask2 downLoadInfo, Exception e) {
        downLoadInfo.setState(4);
        updateLive(downLoadInfo);
    }

    /**
     * Nodes are matched by live id alone, whatever their type; the first match in each module gets
     * the task's state.
     */
    private void updateLive(DownloadTask2 downloadInfo) {
        if (mData == null || mData.getObj() == null) {
            return;
        }
        if (!mData.getObj().isBySubject()) {
            for (CGBJNode node : mNodeList) {
                if (downloadInfo.getLiveId() == node.getLiveId()) {
                    node.downLoadState = downloadInfo.getState();
                    cgbjWeekCourseAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            for (CGBJModule module : mModuleList) {
                List<CGBJNode> mCgbjNodes = module.getChildren();

                for (CGBJNode node : mCgbjNodes) {
                    if (downloadInfo.getLiveId() == node.getLiveId()) {
                        node.downLoadState = downloadInfo.getState();
                        subjectAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private String getShareTimes() {
        String shareTimes = "";
        // Share times are read only when the share status for this order and product is 1;
        // otherwise the result stays empty.
        int canShare = UserUtils.getShareStatus(orderNo, productId);
        if (canShare == 1) {
            shareTimes = UserUtils.getShareTimes(orderNo, productId);
        }
        return shareTimes;
    }

}
