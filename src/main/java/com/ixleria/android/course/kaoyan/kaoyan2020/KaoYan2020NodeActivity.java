/*
 * Shows one course's node tree in a RecyclerView and carries out each node action: opening web
 * pages, playing videos and live sessions, starting, pausing and deleting downloads, and switching
 * option groups. onCreate reads the course, its nodes, the URL definitions and the order model
 * from the intent, restores the last learned node id, builds the adapter and asks
 * CourseListPresenter for the node list. That list comes back through handleMessage, which loads
 * the adapter and expands and scrolls to the current node. The open and play paths all write the
 * shared currentNodeId, and getCurrentNodeId gives way to selectedOptionNodeId once an option has
 * been switched. Each node's downLoadState is set ahead of time by toggleDownload and replaced by
 * the DownloadListener callbacks, which are registered in onCreate and removed in onDestroy.
 */
package com.ixleria.android.course.kaoyan.kaoyan2020;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseNodeActivity;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.CourseListPresenter;
import com.ixleria.android.course.CourseUrlUtils;
import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.NodeDownloadPresenter;
import com.ixleria.android.course.action.NodeActionListener;
import com.ixleria.android.course.generalcourse.GeneralNodeDownloadPresenter;
import com.ixleria.android.course.generalcourse.adapter.GeneralCourseNodeAdapter;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;
import com.ixleria.android.treeadapter.listener.TreeNodeClickListener;
import com.ixleria.android.treeadapter.divider.DividerDecoration;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.download.DownloadTask2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考研课程节点列表界面
 */
public class KaoYan2020NodeActivity extends BaseNodeActivity implements NodeActionListener.ActionCallback, BaseView, TreeNodeClickListener, DownloadListener {

    /**
     * Node to highlight and scroll to. It comes from the stored last-learning record, is set to 0
     * when that record belongs to another learning subject, and is overwritten each time a node is
     * opened, played or selected.
     */
    private long currentNodeId;
    /**
     * URL definitions from the intent. CourseUrlUtils uses them to decide which node types open as
     * web pages and to build their URLs, and the full-screen player receives them as well.
     */
    private Map<String, String> leafNodeUrlDefs;
    /**
     * Becomes true only when the user accepts the mobile-data dialog in playLeafNode.
     * handleMessage reads it when the live player starts, so playLeafNode clears it on every call.
     */
    private boolean playAfterConfirm;
    private NodeDownloadPresenter<GeneralNode> nodePresenter;
    /**
     * Order model from the intent; it supplies the order number, product id, product line and
     * season id for live order info, live request parameters, the share tip and the ask-icon flag.
     */
    private SharkModel sharkModel;
    private long selectedOptionNodeId;
    /**
     * Once an option has been switched this stays true, and getCurrentNodeId returns
     * selectedOptionNodeId instead of currentNodeId for the rest of the activity's life.
     */
    private boolean optionChanged = false;

    /**
     * The adapter callbacks below all cast their Object payload to GeneralNode, so a payload of
     * any other type throws ClassCastException.
     */
    @Override
    public void onNodeSelected(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        openLeafNode(node);
    }

    /**
     * Opening a node plays it through playLeafNode, while selecting it goes to openLeafNode and a
     * web page.
     */
    @Override
    protected void onNodeOpen(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        playLeafNode(node);
    }

    @Override
    public void onBtnDongTaiClick(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        showRemark(node);

    }

    /**
     * The one-argument form always passes false as the confirm flag, so the network policy check
     * is never skipped.
     */
    @Override
    public void onBtnDownLoadClick(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        downloadNode(node);
    }

    /**
     * isDownload is passed on as the confirm flag, so true skips the Wi-Fi and mobile-data policy
     * but still runs the environment checks.
     */
    @Override
    public void onBtnDownLoadClick(Object nodeInfo, boolean isDownload) {
        GeneralNode node = (GeneralNode) nodeInfo;
        downloadNodeOrConfirm(node, isDownload);
    }

    @Override
    public void onBtnOptionClick(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        showOptionMenu(node);
    }

    @Override
    public void onDeleteClick(Object nodeInfo) {
        GeneralNode node = (GeneralNode) nodeInfo;
        deleteNode(node);
    }


    /**
     * The order matters: initCourseData fills currentCourse and courseNodes, initNodeList reads
     * the course name and nodes, and initPresenters hands both to the presenter. Two different
     * DownloadManager2 classes are used: the com.download one is kept for deleting live tasks, and
     * the imported one delivers the listener callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCourseData();
        initNodeList();
        initPresenters();
        downloadManager = com.download.DownloadManager2.getInstance(this);
        DownloadManager2.getInstance((Context) this).addListener((DownloadListener) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each time the activity comes back to the foreground, the presenter is asked to refresh the
     * state of the course and its nodes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (coursePresenter != null) {
            coursePresenter.refushCourseState(currentCourse, courseNodes);
        }
    }


    private void initCourseData() {
        // getExtras() is assumed non-null, and each extra is cast without a type check.
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        // This lastNodeId value is replaced a few lines down by the node id from the stored
        // last-learning record.
        currentNodeId = getIntent().getExtras().getLong("lastNodeId");
        currentCourse = (GeneralCourse) getIntent().getExtras().getSerializable("currentCourse");
        courseNodes = ((GeneralCourse) currentCourse).getNodes();
        leafNodeUrlDefs = (Map<String, String>) getIntent().getExtras().getSerializable("leafNodeUrlDefs");

        //根据最后学习和选修科目 是否设置 当前节点id
        LastLearning l = new LastLearning(((GeneralCourse) currentCourse).getUserId(), ((GeneralCourse) currentCourse).getUserProductId(), ((GeneralCourse) currentCourse).getCourseId());

        // queryByCourseId replaces l with the stored record. If that record's subject differs from
        // the course's current learning subject, for example record subject 7 and course subject
        // 9, currentNodeId becomes 0 and handleMessage later falls back to findFirstLeafNodeId.
        l = l.queryByCourseId();
        currentNodeId = l.getNodeId();
        if (l.getLearningSubjectId() != ((GeneralCourse) currentCourse).getLearningSubjectId()) {
            currentNodeId = 0;
        }


    }

    /**
     * showLoading is paired with the hideLoading in handleMessage when the node list result
     * arrives.
     */
    private void initPresenters() {
        coursePresenter = new CourseListPresenter();
        coursePresenter.attachView(this);
        showLoading();
        coursePresenter.getNodeList(currentCourse, courseNodes, true, false);

        // Non-live downloads go through this presenter; live downloads are handled directly by
        // LiveUtils in toggleDownload.
        nodePresenter = new GeneralNodeDownloadPresenter();//普通下载节点presenter
        nodePresenter.attachView(this);
    }

    private void initNodeList() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        getCommonPperation().setTitle(((GeneralCourse) currentCourse).getName());

        recyclerView = (RecyclerView) findViewById(R.id.recycle_course);
        // The adapter starts with the nodes carried in the intent, and handleMessage replaces them
        // once the presenter returns its list.
        nodeAdapter = new GeneralCourseNodeAdapter(this, courseNodes);
        nodeAdapter.setActionCallback(this);
        nodeAdapter.setOnLeafNodeClickListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(nodeAdapter);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this)
                .colorResId(R.color.gray3)
                .size(0)
                .visibilityProvider(nodeAdapter)
                .showLastDivider().build());
        // With no item animator, the frequent notifyDataSetChanged calls from download callbacks
        // redraw rows without change animations.
        recyclerView.setItemAnimator(null);
    }

    // 只查看第一个节点：目录则向下查找，否则将其设为当前节点
    private long findFirstLeafNodeId(List<GeneralNode> nodes) {
        // Only the first element is examined. A directory with no children gives -1, and so does
        // an empty list. On a leaf it sets currentNodeId and scrolls with isAnimateTop false, so
        // scrollToCurrentNode expands the leaf's ancestors but never calls scrollToPosition.
        for (GeneralNode node : nodes) {
            //展开目录
            if (node.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    return findFirstLeafNodeId(node.getChildren());
                }
                return -1;
            } else {//普通课程底层
                currentNodeId = node.getNodeId();
                scrollToCurrentNode(false);
                return currentNodeId;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The download-manager menu is reused, with its edit item given a batch-download icon and
        // an empty title so that only the icon shows.
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);

        MenuItem item = menu.findItem(R.id.action_download_edit);
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tracking calls wrap the handling. The download-edit item opens the download manager and
        // consumes the event, and every other item goes to the superclass.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean value;
        if (item.getItemId() == R.id.action_download_edit) {
            openDownloadManager();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        value = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(value));

        return value;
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
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_2019_mix;
    }

    public void downloadNode(GeneralNode node) {//下载
        downloadNodeOrConfirm(node, false);
    }

    /**
     * Checks run in this order: null node, then download environment, then network policy. On
     * mobile data with mobile downloads disabled and no free-flow, isConfirm false only shows the
     * Wi-Fi-only dialog, and nothing is toggled.
     */
    public void downloadNodeOrConfirm(GeneralNode node, boolean isConfirm) {
        if (node == null) {
            return;
        }
        if (!checkDownloadEnvironment()) {
            return;
        }

        if (isConfirm || UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
            toggleDownload(node);
        } else {
            if (UserUtils.isFreeFlow()) {//可以公用流量
                IxleriaApp.toast("当前免流量，请放心下载");
                toggleDownload(node);
            } else {//不可以用流量，弹出提示dialog
                DialogManger.showPromptDialog(KaoYan2020NodeActivity.this,
                        BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download),
                        BaseApplication.getBaseApplication().getString(R.string.dialog_know)
                );
            }
        }

    }

    /**
     * Works as a toggle on downLoadState. Live nodes need attachments; states -1, 2 and 4 start
     * the task and set 3, states 3 and 1 pause it and set 2, and any other state only refreshes
     * the rows. Non-live nodes start from -1, PAUSED or ERROR and become WAIT, WAIT or STARTED are
     * paused, and COMPLETE is left alone. These values are set ahead of time, and the listener
     * callbacks replace them whenever a matching download reports a new state.
     */
    private void toggleDownload(GeneralNode node) {
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            if (node.getAttachments() != null) {
                // The live request parameters are stored before the task is created and started.
                saveLiveRequestParams(node);
                DownloadTask2 task = LiveUtils.createDownloadTask(node);
                if (node.downLoadState == -1 || node.downLoadState == 2 || node.downLoadState == 4) {
                    LiveUtils.startDownload(task);
                    // Live tasks are also tracked in DownLoadQueue: added on start and removed on
                    // pause.
                    DownLoadQueue.getInstance().add(task);
                    //状态优化时使用
                    node.downLoadState = 3;
                    // Links the live id to this order's number and product id after the download
                    // starts.
                    LiveUtils.saveLiveOrderInfo(task.getLiveId(), sharkModel.getOrderNo(), sharkModel.getProductId());
                } else if (node.downLoadState == 3 || node.downLoadState == 1) {
                    LiveUtils.pauseDownload(task);
                    DownLoadQueue.getInstance().remove(task);
                    node.downLoadState = 2;
                }
                nodeAdapter.refreshData();
            }
        } else {
            if (node.downLoadState == -1 || node.downLoadState == DownLoadTaskState.PAUSED.value || node.downLoadState == DownLoadTaskState.ERROR.value) {
                saveLiveRequestParams(node);
                nodePresenter.startDownLoad(node, false);
                //状态优化时使用
                node.downLoadState = DownLoadTaskState.WAIT.value;
            } else if (node.downLoadState != DownLoadTaskState.COMPLETE.value
                    && (node.downLoadState == DownLoadTaskState.WAIT.value || node.downLoadState == DownLoadTaskState.STARTED.value)) {
                nodePresenter.pauseDownLoad(node);
                node.downLoadState = DownLoadTaskState.PAUSED.value;
            }

            nodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first failing check, in this order: network, free storage, then a writable
     * download directory. Each failure shows its own message and returns false.
     */
    private boolean checkDownloadEnvironment() {
        if (!NetworkUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);

            return false;
        }
        if (!FileUtils.hasEnoughStorage()) {
            getCommonPperation().showToast(getString(R.string.no_cache_space));

            return false;
        }

        if (!FileUtils.isDirectoryWritable(UserUtils.getDownloadPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);

            return false;
        }
        return true;
    }

    /**
     * Titles are added in option order, so the popup position indexes the same options list. A
     * node without an option group shows no popup.
     */
    public void showOptionMenu(GeneralNode node) {
        final OptionGroupModel optionGroup = node.getOptionGroup();
        if (optionGroup != null) {
            List<String> titles = new ArrayList<>();
            for (OptionGroupModel.OptionsBean option : optionGroup.getOptions()) {
                titles.add(option.getOptionName());
            }

            SelectMenuPop selectMenuPop = new SelectMenuPop(this, mToolbar, titles);
            selectMenuPop.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View v, int position) {
                    // Only top-level courseNodes are scanned for the same group name. Example:
                    // options with ids 11 and 12, node id 11, position 1 picked: oldLeafId is 11,
                    // option 1 becomes selected and option 0 unselected, and the node's id becomes
                    // 12 with a copy of option 1's children. Picking the node's current option
                    // breaks out with changeNode still null, so nothing else happens. The loop
                    // does not stop after a match, so if several top-level nodes share the group
                    // name, each is rewritten and changeNode ends up as the last one.
                    long oldLeafId = 0;
                    GeneralNode changeNode = null;
                    for (GeneralNode node1 : courseNodes) {
                        if (node1.getOptionGroup() != null) {
                            if (node1.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {
                                //之前展开节点id
                                oldLeafId = node1.getNodeId();
                                //如果选择同一节点，则结束查找
                                if (oldLeafId == optionGroup.getOptions().get(position).getOptionNodeId()) {
                                    break;
                                }
                                //设置本次操作节点
                                changeNode = node1;
                                //replace相关数据
                                optionGroup.getOptions().get(position).setSelected(true);
                                for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                    if (i != position) {
                                        optionGroup.getOptions().get(i).setSelected(false);
                                    }
                                }
                                node1.setNodeId(optionGroup.getOptions().get(position).getOptionNodeId());
                                List<GeneralNode> newNodeList = new ArrayList<>();
                                newNodeList.addAll(optionGroup.getOptions().get(position).getChildren());
                                node1.setChildren(newNodeList);
                            }
                        }
                    }

                    //设置新的nodes,执行replace操作
                    if (changeNode != null) {
                        //将最新nodes设置到course中，避免下次进去数据依然是旧数据
                        courseNodes = ((GeneralCourse) currentCourse).getNodes();
                        // Puts changeNode into whichever list in the tree holds a node of the same
                        // group.
                        replaceOptionNode(changeNode, courseNodes);
                        optionChanged = true;
                        // Must be set before the list is refreshed, because the scroll after the
                        // refreshed list arrives reads getCurrentNodeId.
                        selectedOptionNodeId = changeNode.getNodeId();
                        // The presenter request returns later through handleMessage, while
                        // setNodeList updates the adapter at once with the changed tree.
                        refreshNodeList();
                        nodeAdapter.setNodeList(courseNodes);
                        //替换本地数据
                        coursePresenter.replaceLocalOption(((GeneralCourse) currentCourse).getUserId(), ((GeneralCourse) currentCourse).getUserProductId(), ((GeneralCourse) currentCourse).getLearningSubjectId(), changeNode.copyObject(), oldLeafId);
                        //发送更换option请求
                        coursePresenter.courseOptions(((GeneralCourse) currentCourse).getCourseId(), oldLeafId, optionGroup.getOptions().get(position).getOptionNodeId());
                    }

                }
            });
            selectMenuPop.show();
        }
    }

    private void refreshNodeList() {
        // Unlike the first load in initPresenters, this request passes false as its first flag.
        coursePresenter.getNodeList(currentCourse, courseNodes, false, false);
    }

    /**
     * Recursion only enters the children of nodes whose option group has a different name. Nodes
     * without an option group are skipped together with their subtrees. The first match in a list
     * is replaced and that call returns, but a caller's loop goes on with its remaining siblings.
     */
    private void replaceOptionNode(GeneralNode node, List<GeneralNode> nodeList) {
        for (int i = 0; i < nodeList.size(); i++) {
            GeneralNode n = nodeList.get(i);
            if (n.getOptionGroup() != null) {
                if (n.getOptionGroup().getGroupName().equals(node.getOptionGroup().getGroupName())) {
                    nodeList.set(i, node);
                    return;
                } else {
                    if (n.getChildren() != null) {
                        replaceOptionNode(node, n.getChildren());
                    }
                }
            }
        }
    }

    public void showRemark(GeneralNode node) {
        DialogManger.showPromptDialog(
                KaoYan2020NodeActivity.this,
                node.getRemark(),
                getString(R.string.dialog_know)
        );
    }

    public void deleteNode(final GeneralNode node) {
        showDeleteConfirm(node);

    }

    /**
     * On confirm, the row is first marked -1 and redrawn. A live node's task is also deleted from
     * the com.download manager, and then the presenter removes the download with the loading
     * indicator shown.
     */
    protected void showDeleteConfirm(final GeneralNode node) {
        new NormalDialog.Builder().setMode(0)
                .setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        node.downLoadState = -1;
                        nodeAdapter.notifyDataSetChanged();
                        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                            downloadManager.deleteTask(LiveUtils.createDownloadTask(node));
                        }
                        showLoading();
                        nodePresenter.removeDownLoad(node);
                    }
                }).build(KaoYan2020NodeActivity.this).show();
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        // Message types other than the two below are ignored.
        switch (messageEvent.type) {
            case 10013:
                hideLoading();
                List<GeneralNode> nodes = (List<GeneralNode>) messageEvent.data;
                courseNodes = nodes;
                // The selected id is set before the list so that rows bind with the right
                // highlight.
                nodeAdapter.setSelectedNodeId(currentNodeId);
                nodeAdapter.setNodeList(courseNodes);
                if (currentNodeId <= 0) {//登陆第一次进入，展示最上节点
                    findFirstLeafNodeId(nodes);
                } else {
                    //通过之前id寻找节点展开之后跳转
                    scrollToCurrentNode(true);
                }
                break;
            case 10041:
                LiveParam liveParam = (LiveParam) messageEvent.data;
                // extra must hold an Integer, or the unboxing cast fails.
                int liveId = (int) messageEvent.extra;
                // The presenter sends the device's current and maximum volume as "current_max" in arg.
                int currentVolume = Integer.parseInt(messageEvent.arg.toString().split("_")[0]);
                // With arg "6_15" the split gives a current volume of 6 and a maximum of 15. An
                // arg without an underscore throws ArrayIndexOutOfBoundsException here.
                int maxVolume = Integer.parseInt(messageEvent.arg.toString().split("_")[1]);
                // obj2 must hold the GeneralNode the live parameters belong to.
                StudyRecord_Live liveRecord = LiveUtils.createStudyRecord((GeneralNode) messageEvent.obj2);
                // playAfterConfirm tells the live player whether the user accepted mobile-data
                // playback in playLeafNode's dialog.
                LiveUtils.startLive(this, liveRecord, liveParam, liveId, currentVolume, maxVolume, playAfterConfirm);
                LiveUtils.saveLiveOrderInfo(liveId, sharkModel.getOrderNo(), sharkModel.getProductId());
                break;
            default:
                break;
        }
    }

    /**
     * Uses getCurrentNodeId, which the local variable shadows, so after an option switch the
     * selected option node is the target. An id of 0 does nothing. Any exception, for example when
     * no node has the id, is swallowed, and the list stays as it is.
     */
    protected void scrollToCurrentNode(boolean isAnimateTop) {
        long currentNodeId = getCurrentNodeId();
        if (currentNodeId != 0) {
            try {
                TreeNode currentNode = TreeNodeUtils.findNode(nodeAdapter.getNodeTree(), currentNodeId);
                // collectParents fills this list with the path entries, and the walk goes from the
                // last entry back to the first, expanding each collapsed entry it finds in the
                // visible tree.
                ArrayList<TreeNode> nodesList = new ArrayList<>();
                TreeNodeUtils.collectParents(nodesList, currentNode);
                if (nodesList != null) {
                    int index = nodesList.size() - 1;
                    for (int i = index; i >= 0; i--) {
                        // The tree is read again for each path entry because expanding a row
                        // inserts its children and shifts the positions after it.
                        List<TreeNode> list = nodeAdapter.getNodeTree();
                        for (int j = 0, len = list.size(); j < len; j++) {
                            TreeNode node = list.get(j);
                            if (node.getId() == nodesList.get(i).getId()) {
                                // Only an animated call scrolls, and only when it reaches a leaf.
                                // Non-animated calls stop after expanding.
                                if (node.isLeaf() && isAnimateTop) {
                                    scrollToPosition(j);
                                    return;
                                }
                                if (!node.isExpand()) {
                                    nodeAdapter.expand(node, j);
                                } else {
                                    // An entry that is already expanded needs no change; the walk
                                    // goes on to the next path entry.
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //nothing to do
            }
        }
    }

    /**
     * A position at or above the first visible row, or below the last, uses scrollToPosition to
     * bring it into view. A visible row is scrolled by its top offset so that it lines up with the
     * top. Example: first 3, last 10, position 6 gives child index 3, scrolled by that child's
     * top.
     */
    private void scrollToPosition(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }


    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        GeneralNode generalNode = (GeneralNode) node.getData();
        onNodeClick(generalNode);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    /**
     * Branches are checked in order: web-openable types, then VIDEO, then LIVE, then a
     * not-supported message. EXAM opens as a web page only when its attachments report support and
     * its type has a URL definition, so an EXAM node needs non-null attachments here. Other types
     * need only the URL definition.
     */
    public void onNodeClick(final GeneralNode node) {
        if ((node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport() && CourseUrlUtils.isSupportType(leafNodeUrlDefs, node.getType()))
                || (node.getType() != CourseNodeTypeEnum.EXAM.value && CourseUrlUtils.isSupportType(leafNodeUrlDefs, node.getType()))) {
            //可跳转直接H5页
            openLeafNode(node);
            nodeAdapter.setSelectedNodeId(node.getNodeId());
            currentNodeId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();//更新节点状态
        } else if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {//VIDEO
            // A completed download plays offline with no network check.
            if (node.downLoadState == DownLoadTaskState.COMPLETE.value) {//已下载完成的离线视频
                playVideo(node);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {//无网络
                    toast(getString(R.string.net_error));
                    return;
                }

                if (!NetworkUtils.isWifi()) {
                    if (UserUtils.isFreeFlow()) {
                        // The free-flow case returns early, so the selection update at the end of
                        // this branch is skipped.
                        startFullPlay(node, true);
                        return;
                    }
                }


                // The dialog's yes button plays with is_allow_3g4g true, while playVideo passes
                // false.
                if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {//WiFi环境下直接播放
                    playVideo(node);
                } else {
                    String msg = getString(R.string.no_wifi_play_hint);
                    new NormalDialog.Builder().setMessage(msg)
                            .setPositiveText(getString(R.string.dialog_yes))
                            .setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    startFullPlay(node, true);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .build(this).show();
                }
            }
            // The selection moves to this node even when the dialog is shown and the user
            // declines.
            nodeAdapter.setSelectedNodeId(node.getNodeId());
            currentNodeId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();//设置当前播放节点
        } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {//LIVE
            // In state 5 the live task is looked up by the task itself and then by live id, and
            // task_temp may still be null when it is handed to playDownloadedLive. Other states go
            // by the live state: 2 or 3 plays, 1 and 4 show a message, and any other value does
            // nothing.
            if (node.downLoadState == 5) {
                DownloadTask2 task = LiveUtils.createDownloadTask(node);
                com.download.DownloadManager2 liveDownloadManager = com.download.DownloadManager2.getInstance(this);
                DownloadTask2 task_temp = liveDownloadManager.findTask(task);
                if (task_temp == null) {
                    task_temp = liveDownloadManager.findTaskByLiveId(node.getAttachments().getId());
                }

                StudyRecord_Live liveRecord = LiveUtils.createStudyRecord(node);
                liveRecord.learningSubjectId = ((GeneralCourse) currentCourse).getLearningSubjectId();

                liveRecord.setLiveId(node.getAttachments().getId());
                liveRecord.courseId = ((GeneralCourse) currentCourse).getCourseId();

                LiveUtils.playDownloadedLive(KaoYan2020NodeActivity.this, liveRecord, task_temp, node.getAttachments().getlType());
                nodeAdapter.setSelectedNodeId(node.getNodeId());
                currentNodeId = node.getNodeId();
                nodeAdapter.notifyDataSetChanged();//设置当前播放节点
            } else {
                int state = LiveUtils.getLiveState(node.getAttachments());
                if (state == 1) {//未开课
                    toast(this.getString(R.string.live_toast_not_start));
                } else if (state == 2 || state == 3) {//OPEN,  REVIEW
                    playLeafNode(node);
                } else if (state == 4) {//END
                    toast(this.getString(R.string.live_toast_end));
                }
            }
        } else {
            toast("移动端暂不支持,请到网页端学习");
        }

    }


    private void playVideo(GeneralNode node) {
        startFullPlay(node, false);
    }

    /**
     * start全屏播放器
     *
     * @param node
     * @param isAllow3G4G 是否允许非WiFi、2G3G4G播放
     */

    private void startFullPlay(GeneralNode node, boolean isAllow3G4G) {
        // The play list goes into the static BaseApplication.playLists, not the bundle, and
        // node_select_id marks where playback starts.
        Bundle bundle = new Bundle();
        BaseApplication.playLists = getPlayList(node);
        bundle.putLong("node_select_id", node.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        // Sharing is turned off in the player whenever a share tip exists.
        bundle.putBoolean("video_no_share", !TextUtils.isEmpty(getShareTip()));
        bundle.putBoolean("is_allow_3g4g", isAllow3G4G);
        if (sharkModel != null)
            bundle.putInt("showAskIcon", sharkModel.isDayiService() ? 1 : 0);
        Intent i = new Intent(getContext(), GeneralFullPlayActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Returns an empty list for a node without a parent. Otherwise it holds a header entry with
     * the parent's name and the node's parentId, then a copy of every child of that parent, this
     * node included, each given the header's id as parentId. Example: a parent with 3 children
     * gives 4 entries.
     */
    public List<GeneralNode> getPlayList(GeneralNode node) {
        List<GeneralNode> playList = new ArrayList<>();

        if (node.getParent() != null) {
            GeneralNode parenNode = new GeneralNode();
            parenNode.setName(node.getParent().getName());
            parenNode.setNodeId(node.getParentId());
            playList.add(parenNode);
            for (GeneralNode node1 : node.getParent().getChildren()) {
                GeneralNode newNode = node1.copyObject();
                newNode.setParentId(parenNode.getNodeId());
                newNode.getParent().setChildren(null);
                playList.add(newNode);
            }
        }
        return playList;

    }

    protected void openLeafNode(GeneralNode node) {
        // The URL is built from the node type, course id, recommend flag as 1 or 0, and node id.
        String url = CourseUrlUtils.buildUrl(leafNodeUrlDefs,
                node.getType(),
                node.getCourseId(),
                node.getIsRecommend() ? 1 : 0,
                node.getNodeId());
        openWebPage(url, node.getType());
        recordLearning(node);
        currentNodeId = node.getNodeId();
        nodeAdapter.setSelectedNodeId(currentNodeId);
        nodeAdapter.notifyDataSetChanged();
    }

    protected void playLeafNode(final GeneralNode node) {
        // Cleared on every call so that a flag left from an earlier dialog is not carried into
        // this play.
        playAfterConfirm = false;
        // The selection moves before playback starts, so the row is highlighted even if playback
        // fails or the user declines.
        nodeAdapter.setSelectedNodeId(node.getNodeId());
        currentNodeId = node.getNodeId();
        nodeAdapter.notifyDataSetChanged();

        // Same lookup as onNodeClick: a state-5 node plays its downloaded task with no network
        // check, and learning is recorded at once.
        if (node.downLoadState == 5) {
            DownloadTask2 task = LiveUtils.createDownloadTask(node);
            com.download.DownloadManager2 liveDownloadManager = com.download.DownloadManager2.getInstance(this);
            DownloadTask2 task_temp = liveDownloadManager.findTask(task);
            if (task_temp == null) {
                task_temp = liveDownloadManager.findTaskByLiveId(node.getAttachments().getId());
            }

            StudyRecord_Live liveRecord = LiveUtils.createStudyRecord(node);
            liveRecord.learningSubjectId = ((GeneralCourse) currentCourse).getLearningSubjectId();
            liveRecord.setLiveId(node.getAttachments().getId());
            liveRecord.courseId = ((GeneralCourse) currentCourse).getCourseId();

            LiveUtils.playDownloadedLive(KaoYan2020NodeActivity.this, liveRecord, task_temp, node.getAttachments().getlType());
            recordLearning(node);
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {//无网
                toast(getString(R.string.net_error));
            } else {
                if (!NetworkUtils.isWifi()) {//移动数据
                    // On mobile data with free-flow, playback starts without the dialog or the
                    // mobile-play setting.
                    if (UserUtils.isFreeFlow()) {
                        playLive(node);
                        return;
                    }
                }
                if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {//wifi
                    playLive(node);
                } else {//移动数据
                    String msg = getString(R.string.no_wifi_play_hint);
                    new NormalDialog.Builder().setMessage(msg)
                            .setPositiveText(getString(R.string.dialog_yes))
                            .setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    playAfterConfirm = true;
                                    playLive(node);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .build(KaoYan2020NodeActivity.this).show();
                }
            }
        }

    }

    /**
     * Live state 2 requests with code 1011 and any other state with 1012, so a state-3 node sends
     * 1012. Learning is recorded when the parameters are requested, and the player itself starts
     * later in handleMessage.
     */
    private void playLive(GeneralNode node) {
        int state = LiveUtils.getLiveState(node.getAttachments());
        coursePresenter.getLivePlayParam(node.getAttachments().getConsumerType(), node.getAttachments().getId(), state == 2 ? 1011 : 1012, node.getAttachments().getlType(), node, sharkModel, ((GeneralCourse) currentCourse).getLearningSubjectId());
        recordLearning(node);
    }

    protected void openWebPage(String url, int nodeType) {
        String title = "";
        Bundle bundle = new Bundle();
        // EXAM, COACH_SERVICE, WORD_WRAP and HTML_PAGE get their own title or toolbar flags. Other
        // types get an empty title and no flags.
        if (nodeType == CourseNodeTypeEnum.EXAM.value) {
            title = "测试";
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
            bundle.putBoolean("intent_key_is_exam", true);
        } else if (nodeType == CourseNodeTypeEnum.COACH_SERVICE.value) {
            title = "辅导服务";
        } else if (nodeType == CourseNodeTypeEnum.WORD_WRAP.value || nodeType == CourseNodeTypeEnum.HTML_PAGE.value) {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }

        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        // Named by class: the web screen is built only together with the main screen.
        startActivity(new Intent().setClassName(this, "com.ixleria.android.webview.WebViewActivity").putExtras(bundle));
    }

    protected void recordLearning(GeneralNode leaf) {
        // This row is what initCourseData reads on the next visit, including the learning subject
        // it compares.
        new LastLearning(UserUtils.getUserId(), leaf.getUserProductId(), leaf.getCourseId(), ((GeneralCourse) currentCourse).getLearningSubjectId(), leaf.getNodeId()).insert();
        if (NetworkUtils.isNetworkAvailable()) {
            // Only HTML_PAGE, SPOKEN_CORRECT and COACH_SERVICE nodes get a study record, and only
            // while the network is available.
            if (leaf.getType() == CourseNodeTypeEnum.HTML_PAGE.value
                    || leaf.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || leaf.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
                new StudyRecordDataSource().insert(new StudyRecord(UserUtils.getUserId(), leaf.getUserProductId(), leaf.getCourseId(), 0, leaf.getNodeId(), "100"));
            }
        }
    }


    public void openDownloadManager() {
        if (currentCourse != null) {
            // The download screen receives a new course holding only user id, id, course id, user
            // product id and learning subject id, and never the nodes.
            GeneralCourse course = new GeneralCourse();
            course.setUserId(((GeneralCourse) currentCourse).getUserId());
            course.setId(((GeneralCourse) currentCourse).getId());
            course.setCourseId(((GeneralCourse) currentCourse).getCourseId());
            course.setUserProductId(((GeneralCourse) currentCourse).getUserProductId());
            course.setLearningSubjectId(((GeneralCourse) currentCourse).getLearningSubjectId());
            Bundle bundleSciecne = new Bundle();
            bundleSciecne.putSerializable("current_select_course", course);
            boolean isXuanXiuKe = false;
            bundleSciecne.putBoolean("isXuanXiuKe", isXuanXiuKe);
            getCommonPperation().openActivity(GeneralCoursNodeDownLoadActivity.class, bundleSciecne);

        }
    }

    public long getCurrentNodeId() {
        // Example: optionChanged true, selectedOptionNodeId 12 and currentNodeId 5 give 12.
        return optionChanged ? selectedOptionNodeId : currentNodeId;
    }

    /**
     * Waiting, started, paused, completed and error callbacks all update the matching node's
     * state.
     */
    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
        updateDownloadState(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        updateDownloadState(info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        updateDownloadState(info);

    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        updateDownloadState(info);

    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        updateDownloadState(info);
    }

    private void updateDownloadState(IxleriaDownLoadInfo info) {
        // Returns quietly when there is no node list or adapter.
        if (courseNodes == null) return;
        if (nodeAdapter == null) return;

        // Nodes are searched at every depth, and both node id and user product id must match.
        // Progress and speed callbacks are ignored, so rows change only on state transitions.
        GeneralNode node = findDownloadNode(courseNodes, info);
        if (node != null) {
            // The manager's reported state replaces any value set ahead of time in toggleDownload.
            node.downLoadState = info.getState();
            nodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Depth-first and pre-order, returning the first match. Example: node id 40 under chapter 10
     * is found after chapter 10 itself fails the id check. Null children lists end a branch.
     */
    private GeneralNode findDownloadNode(List<GeneralNode> nodes, IxleriaDownLoadInfo info) {
        if (nodes == null) return null;
        for (GeneralNode node : nodes) {
            if (info.getNodeId() == node.getNodeId() && node.getUserProductId() == info.getUserProductId()) {
                return node;
            }
            GeneralNode found = findDownloadNode(node.getChildren(), info);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the download manager from holding and calling into this
        // destroyed activity.
        DownloadManager2.getInstance((Context) this).removeListener(this);
    }

    private String getShareTip() {
        String texts = "";
        if (sharkModel != null) {
            // Empty unless an order model exists and its share tip type is 1. A non-empty result
            // turns sharing off in the full-screen player.
            texts = UserUtils.getShareTipType(sharkModel.getOrderNo(), sharkModel.getProductId()) == 1 ? UserUtils.getShareTip(sharkModel.getOrderNo(), sharkModel.getProductId()) : "";
        }
        return texts;
    }

    /**
     * Called before each download start in toggleDownload. The parameters are stored as a JSON
     * object of string values under the user id and live id. A live id of 0 or below, or missing
     * attachments, only writes a log entry and returns.
     */
    private void saveLiveRequestParams(GeneralNode node) {
        if (node != null && node.getAttachments() != null) {
            int liveId = node.getAttachments().getId();
            if (liveId <= 0) {
                Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(), "严重错误 liveid ==0");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("sid", UserUtils.getSid());
            params.put("consumerType", String.valueOf(node.getAttachments().getConsumerType()));
            params.put("courseId", "" + node.getCourseId());
            params.put("learningSubjectId", "" + ((GeneralCourse) currentCourse).getLearningSubjectId());
            params.put("liveId", "" + node.getAttachments().getId());
            params.put("nodeId", "" + node.getNodeId());
            params.put("orderNo", sharkModel.getOrderNo());
            params.put("productId", "" + sharkModel.getProductId());
            params.put("productLine", "" + sharkModel.getProductLine());
            params.put("seasonId", "" + sharkModel.getSeasonId());
            params.put("userType", "1");

            Gson gson = new Gson();
            String json = gson.toJson(params);

            LiveParamRequestParamsHelper helper = new LiveParamRequestParamsHelper();
            helper.insertRequestParamsData(UserUtils.getUserId(), liveId, json);
        } else {
            Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(), "严重错误 generalNode attachment == null");
        }

    }

}
