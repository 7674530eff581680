/*
 * Shows one course's node tree and lets the user open, play, download or delete each node from
 * that list. It reads the course, its nodes and the URL rules from the launching intent. It asks
 * the course presenter for the node list, and the result comes back through handleMessage, where
 * the list is shown and the last node is selected. Taps then go one of four ways by node type: to
 * a web page, to the full-screen video player, to live playback via the presenter, or to a toast.
 * Download callbacks write each node's downLoadState back into the shared courseNodes tree, and
 * the adapter redraws from that tree.
 */
package com.ixleria.android.course.kaoyan.kaoyan2019;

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
import com.ixleria.android.treeadapter.divider.DividerDecoration;
import com.ixleria.android.treeadapter.listener.TreeNodeClickListener;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;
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
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.download.DownloadManager2;
import com.download.DownloadTask2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for both presenters, receives row button callbacks and leaf clicks from the
 * adapter, and listens for download events. The fields below, together with lastNodeId,
 * courseNodes and currentCourse from the base class, are the state that all these paths share.
 */
public class KaoYan2019NodeActivity extends BaseNodeActivity implements NodeActionListener.ActionCallback , BaseView , TreeNodeClickListener , DownloadListener {


    /**
     * Created in initPresenters, so it must not be used before onCreate has finished.
     */
    private NodeDownloadPresenter<GeneralNode> downLoadPresenter;
    /**
     * URL templates keyed by node type, taken from the intent; CourseUrlUtils uses them to decide
     * whether a type opens as a page and to build its URL.
     */
    private Map<String, String> nodeUrlDefs;
    /**
     * Node id of the option group last switched in showOptionMenu; getCurrentNodeId reads it only
     * while isOptionChanged is true.
     */
    private long optionNodeId;
    /**
     * Task manager for live downloads: it finds and deletes tasks. The listener is registered with
     * the separate com.ixleria.downLoad.DownloadManager2 in onCreate.
     */
    private DownloadManager2 downLoadManager ;
    /**
     * Carries the order number, product and season data that are sent with live requests and used
     * for the share and ask settings; many paths read it without a null check.
     */
    private SharkModel sharkModel ;
    /**
     * Reset to false each time openLiveNode runs, set to true only when the user accepts the
     * mobile-data dialog, then handed to LiveUtils.startLive when the live parameters arrive.
     */
    private boolean isAllow3g4g;
    private boolean isOptionChanged = false;

    /**
     * Every callback below casts the plain Object from the adapter to GeneralNode, so the adapter
     * must only ever pass GeneralNode items.
     */
    @Override
    public void onNodeSelected(Object node) {
        openNode((GeneralNode)node);
    }

    @Override
    protected void onNodeOpen(Object node) {
        openLiveNode((GeneralNode) node);
    }

    @Override
    public void onBtnDongTaiClick( Object node ) {

        showRemark((GeneralNode)node);
    }

    @Override
    public void onBtnDownLoadClick( Object node ) {
        downloadNode((GeneralNode) node);
    }

    @Override
    public void onBtnDownLoadClick(Object node, boolean is3g4gDownload) {
        downloadNode((GeneralNode) node,is3g4gDownload);
    }

    @Override
    public void onBtnOptionClick( Object node ) {
        showOptionMenu((GeneralNode)node);
    }

    @Override
    public void onDeleteClick( Object node ) {
        confirmDelete((GeneralNode) node);
    }


    /**
     * The order matters: the intent data must be read before initViews, which builds the adapter
     * from courseNodes, and before initPresenters, which requests the list for currentCourse.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initIntentData();
        initViews();
        initPresenters();
        downLoadManager = DownloadManager2.getInstance(this);
        // The listener added here is removed in onDestroy; if that removal were skipped, the
        // activity would stay registered after it is gone.
        com.ixleria.downLoad.DownloadManager2.getInstance((Context) this).addListener((DownloadListener) this);
    }


    /**
     * Expects the launching intent to carry extras holding sharkModel, lastNodeId, currentCourse
     * and leafNodeUrlDefs. The node list is taken from the course object itself.
     */
    private void initIntentData() {
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        lastNodeId = getIntent().getExtras().getLong("lastNodeId");
        currentCourse = (GeneralCourse) getIntent().getExtras().getSerializable("currentCourse");
        courseNodes = ((GeneralCourse) currentCourse).getNodes();
        nodeUrlDefs = (Map<String, String>) getIntent().getExtras().getSerializable("leafNodeUrlDefs");

    }

    /**
     * The loading indicator shown here is hidden again in the 10013 branch of handleMessage, where
     * the presenter's node list arrives.
     */
    private void initPresenters() {
        coursePresenter = new CourseListPresenter();
        coursePresenter.attachView(this);
        showLoading();
        coursePresenter.getNodeList(currentCourse, courseNodes, true, false);
        // The download presenter is attached after the list request, so download actions depend on
        // this method having run.
        downLoadPresenter = new GeneralNodeDownloadPresenter();
        downLoadPresenter.attachView(this);
    }

    /**
     * The adapter starts with the raw courseNodes from the intent and is given the presenter's
     * list later in handleMessage.
     */
    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white_new);
        getCommonPperation().setTitle(((GeneralCourse) currentCourse).getName());

        recyclerView = (RecyclerView) findViewById(R.id.recycle_course);
        nodeAdapter = new GeneralCourseNodeAdapter(this, courseNodes);
        nodeAdapter.setActionCallback(this);
        nodeAdapter.setOnLeafNodeClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(nodeAdapter);
        // The divider hides itself for the rows the adapter reports through its visibility
        // provider, and is left off after the last row.
        recyclerView.addItemDecoration(
                new DividerDecoration.Builder(this).colorResId(R.color.gray3).size(0).visibilityProvider(nodeAdapter).hideLastDivider().build());
        recyclerView.setItemAnimator(null);
    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Reuses the download manager menu but shows only an icon, so the title is set to empty.
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path reports the result to VdsAgent before it returns.
        VdsAgent.onOptionsItemSelected(this, item);

        // The batch download item opens the download manager screen; every other item goes to the
        // base class.
        if (item.getItemId() == R.id.action_download_edit) {
            openDownloadManager();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Coming back from the player, the web page or the download screen, the presenter
        // refreshes node states without a full list reload.
        super.onRestart();
        if (coursePresenter != null) {
            coursePresenter.refushCourseState(currentCourse, courseNodes);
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
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_2019_mix;
    }



    public void downloadNode( GeneralNode node ) {

        downloadNode(node,false);
    }

    /**
     * Order of checks: a null node is ignored, then network and storage, then the mobile-data
     * policy. With is3g4g false, mobile download off, no Wi-Fi and the free-flow flag set, the
     * user gets a toast and the download is toggled anyway; without the free-flow flag, only a
     * prompt dialog is shown.
     */
    public void downloadNode(GeneralNode node,boolean is3g4g) {

        if (node == null) {
            return;
        }
        if (!checkNetworkAndStorage()) {
            return;
        }

        if (is3g4g ||UserUtils.isMobileDownloadEnabled()||NetworkUtils.isWifi()) {
            toggleDownload(node);
        } else {
            if (UserUtils.isFreeFlow()) {
                IxleriaApp.toast("当前免流量，请放心下载");
                toggleDownload(node);
                return;
            }
            DialogManger.showPromptDialog(this,BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download ), BaseApplication.getBaseApplication().getString(R.string.dialog_know));
        }

    }

    /**
     * Toggles between start and pause. Live nodes go through DownloadTask2 and the shared
     * DownLoadQueue, and other nodes go through downLoadPresenter. The node's downLoadState is
     * updated at once, so the row changes before any download callback arrives.
     */
    private void toggleDownload( GeneralNode node ) {

        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            // A live node with no attachments has no live id to build a task from, so it is left
            // unchanged.
            if (node.getAttachments() == null) {
                return;
            }
            // The request parameters are stored before the task is created, so they are on hand
            // when the download needs them.
            insertLiveRequestParams(node);
            DownloadTask2 liveTask = LiveUtils.createDownloadTask(node);
            // States -1, 2 and 4 start the task and set the node to 3; states 3 and 1 pause it and
            // set the node to 2. Any other state leaves the task and the list as they are,
            // although the adapter still refreshes.
            switch (node.downLoadState) {
                case -1:
               case 2:
               case 4:
                   LiveUtils.startDownload(liveTask);
                   DownLoadQueue.getInstance().add(liveTask);
                   node.downLoadState = 3;
                   // The live id is saved together with the order and product, as in the 10041
                   // branch of handleMessage.
                   LiveUtils.saveLiveOrderInfo(liveTask.getLiveId(), sharkModel.getOrderNo(), sharkModel.getProductId());
                   break;
               case 3:
               case 1:
                   LiveUtils.pauseDownload(liveTask);
                   DownLoadQueue.getInstance().remove(liveTask);
                   node.downLoadState = 2;
                   break;
               default:
                   break;
           }
            nodeAdapter.refreshData();
        } else {

            // Not-yet-downloaded (-1), paused and failed nodes are started and marked WAIT. A
            // completed node is never touched, and waiting or started nodes are paused.
            if (node.downLoadState == -1 || node.downLoadState == DownLoadTaskState.PAUSED.value
                            || node.downLoadState == DownLoadTaskState.ERROR.value) {
                        insertLiveRequestParams(node);
                        downLoadPresenter.startDownLoad(node, false);
                        node.downLoadState = DownLoadTaskState.WAIT.value;
                    } else if (node.downLoadState != DownLoadTaskState.COMPLETE.value) {
                        if (node.downLoadState == DownLoadTaskState.WAIT.value || node.downLoadState == DownLoadTaskState.STARTED.value) {
                            downLoadPresenter.pauseDownLoad(node);
                            node.downLoadState = DownLoadTaskState.PAUSED.value;
                        }
                    }
                    nodeAdapter.notifyDataSetChanged();
                }
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own message: network,
     * then free space, then whether the user's download folder is writable.
     */
    private boolean checkNetworkAndStorage() {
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
     * Does nothing for a node with no option group. Otherwise it offers the group's option names,
     * in their list order, in a popup anchored to the toolbar; the popup position picks the
     * option.
     */
    public void showOptionMenu( final GeneralNode node ) {


        final OptionGroupModel optionGroup = node.getOptionGroup();

        if (optionGroup != null) {
            List<String> items = new ArrayList<>();
            for (OptionGroupModel.OptionsBean optionsBean : optionGroup.getOptions()) {
                items.add(optionsBean.getOptionName());
            }

            SelectMenuPop selectMenuPop = new SelectMenuPop(this, mToolbar, items);
            selectMenuPop.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick( View v, int position ) {

                    // Scans only the top level of courseNodes for nodes in the same option group,
                    // matched by group name. groupId ends up as the node id of the last node
                    // checked in that group.
                    long groupId = 0;
                    GeneralNode generalNodeMenu = null;

                    for (GeneralNode generalNode : courseNodes) {
                        if (generalNode.getOptionGroup() == null) {
                            continue;
                        }
                        if (generalNode.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {
                            groupId = generalNode.getNodeId();

                            // If the group node already carries the chosen option's node id, the
                            // option is already active: the loop stops and generalNodeMenu stays
                            // null, so nothing further happens.
                            if (groupId == optionGroup.getOptions().get(position).getOptionNodeId()) {
                                break;
                            }

                            // Exactly one option, the one at position, is marked selected, and
                            // every other one is cleared.
                            optionGroup.getOptions().get(position).setSelected(true);
                            for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                if (i != position)
                                    optionGroup.getOptions().get(i).setSelected(false);
                            }

                            // The group node takes the chosen option's node id and a new list
                            // holding that option's children, so later edits to the node's child
                            // list do not change the option's own list.
                            generalNode.setNodeId(optionGroup.getOptions().get(position).getOptionNodeId());

                            List<GeneralNode> temp = new ArrayList<>();
                            temp.addAll(optionGroup.getOptions().get(position).getChildren());
                            generalNode.setChildren(temp);

                            generalNodeMenu = generalNode;
                        }
                    }

                    // Runs only when a group node was actually switched. The course's node list is
                    // read again, the switched node is put in place wherever its group appears,
                    // the list is reloaded, and the choice is saved both locally and through the
                    // presenter.
                    if (generalNodeMenu != null) {
                        courseNodes = ((GeneralCourse) currentCourse).getNodes();
                        replaceOptionNode(generalNodeMenu, courseNodes);
                        // From here on getCurrentNodeId returns the switched node's id instead of
                        // lastNodeId, so the tree expands to the option node after the reload.
                        isOptionChanged = true;
                        optionNodeId = generalNodeMenu.getNodeId();
                        refreshNodeList();
                        nodeAdapter.setNodeList(courseNodes);
                        // groupId here is the node id the group had before the switch, which tells
                        // the presenter which option to replace.
                        coursePresenter.replaceLocalOption(((GeneralCourse) currentCourse).getUserId(),
                                ((GeneralCourse) currentCourse).getUserProductId(),
                                ((GeneralCourse) currentCourse).getLearningSubjectId(),
                                generalNodeMenu.copyObject(), groupId);
                        coursePresenter.courseOptions(((GeneralCourse) currentCourse).getCourseId(),
                                groupId, optionGroup.getOptions().get(position).getOptionNodeId());
                    }
                }
            });
            selectMenuPop.show();
        }
    }

    /**
     * Same request as in initPresenters with different flags; the reloaded list again arrives in
     * handleMessage.
     */
    private void refreshNodeList() {
        coursePresenter.getNodeList(currentCourse, courseNodes, false, false);
    }

    /**
     * Depth-first search by option group name. At each level the first node whose group name
     * matches is replaced, and that call returns. A node in a different group has its children
     * searched, but a match found there does not stop the search at the outer level.
     */
    private void replaceOptionNode( GeneralNode generalNode, List<GeneralNode> nodes ) {

        for (int i = 0; i < nodes.size(); i++) {
            GeneralNode node = nodes.get(i);
            if (node.getOptionGroup() == null) {
                continue;
            }
            if (node.getOptionGroup().getGroupName().equals(generalNode.getOptionGroup().getGroupName())) {
                nodes.set(i, generalNode);
                return;
            } else {
                if (node.getChildren() != null) {
                    replaceOptionNode(generalNode, node.getChildren());
                }
            }
        }
    }

    public void showRemark( GeneralNode node ) {
        DialogManger.showPromptDialog(this, node.getRemark(), getString(R.string.dialog_know));
    }

    public void confirmDelete( GeneralNode node ) {
        showDeleteDialog(node);
    }

    /**
     * Confirming resets the row to the not-downloaded state (-1) first, so the list updates before
     * the presenter has removed any files.
     */
    protected void showDeleteDialog( final GeneralNode node ) {
        new NormalDialog.Builder().setMode(0)
                .setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick( View v ) {
                        VdsAgent.onClick(this, v);
                        node.downLoadState = -1;
                        nodeAdapter.notifyDataSetChanged();
                        // Live nodes also have their task deleted from the live download manager;
                        // every node type then goes through downLoadPresenter.removeDownLoad,
                        // while the loading indicator is showing.
                        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                            DownloadTask2 task = LiveUtils.createDownloadTask(node);
                            downLoadManager.deleteTask(task);
                        }
                        showLoading();
                        downLoadPresenter.removeDownLoad(node);
                    }
                }).build(this).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast( String msg ) {
        IxleriaApp.toast(msg);
    }

    /**
     * Presenter results arrive here, keyed by message type. Types other than the two handled below
     * are ignored.
     */
    @Override
    public void handleMessage( MessageEvent2 message ) {

        switch (message.type) {
            case 10013:
                hideLoading();
                // The presenter's list replaces courseNodes, so download callbacks and option
                // switching work on this new tree from now on.
                courseNodes = (List<GeneralNode>) message.data;
                nodeAdapter.setSelectedNodeId(lastNodeId);
                nodeAdapter.setNodeList(courseNodes);
                // With no saved position (lastNodeId of zero or less), the first leaf is selected
                // and its branch is expanded without scrolling. Otherwise the tree is expanded and
                // scrolled to the saved node.
                if (lastNodeId <= 0) {
                    selectFirstLeafNode(courseNodes);
                } else {
                    expandToLastNode(true);
                }
                break;
            case 10041:
                LiveParam liveParam = (LiveParam) message.data;
                int liveId = (Integer) message.extra;
                // The presenter sends the live id in extra and the device's volumes as
                // "current_max" in arg.
                int currentVolume = Integer.parseInt(message.arg.toString().split("_")[0]);
                // The second part of the arg string is the maximum; for an arg of "4_15",
                // currentVolume is 4 and maxVolume is 15.
                int maxVolume = Integer.parseInt(message.arg.toString().split("_")[1]);
                GeneralNode generalNode = (GeneralNode) message.obj2;
                // isAllow3g4g still holds the answer the user gave in openLiveNode for this live
                // request.
                LiveUtils.startLive(this, LiveUtils.createStudyRecord(generalNode), liveParam, liveId, currentVolume, maxVolume, isAllow3g4g);

                // The live's order is reported with the order and product from sharkModel.
                LiveUtils.saveLiveOrderInfo(generalNode.getAttachments().getId(), sharkModel.getOrderNo(), sharkModel.getProductId());
                break;
            default:
                break;
        }
    }

    /**
     * 展开树到当前节点所在的位置
     */
    protected void expandToLastNode( boolean scrollIfLeaf ) {
        // A current id of 0 means there is nothing to expand. Any exception during the search or
        // the expansion is caught and dropped, so the list just stays as it is.
        long lastId = getCurrentNodeId();
        if (lastId == 0) {
            return;
        }

        try {
            TreeNode treeNode = TreeNodeUtils.findNode(nodeAdapter.getNodeTree(), lastId);

            ArrayList<TreeNode> parentNodes = new ArrayList<>();
            TreeNodeUtils.collectParents(parentNodes, treeNode);

            if (parentNodes != null) {
                // Walks the collected nodes from the end of the list to its start. Each step looks
                // the id up again in the adapter's current flat tree, because an expand changes
                // what that list holds and where each row sits.
                for (int i = parentNodes.size() - 1; i >= 0; i--) {
                    List<TreeNode> sNodes = nodeAdapter.getNodeTree();
                    int size = sNodes.size();
                    for (int j = 0; j < size; j++) {
                        TreeNode n = sNodes.get(j);
                        if (n.getId() == parentNodes.get(i).getId()) {
                            // When the matching row is a leaf and scrolling was asked for, it
                            // scrolls and stops. A collapsed row is expanded, and a row that is
                            // already expanded is left alone; in each case the inner search ends
                            // at the first match.
                            if (n.isLeaf() && scrollIfLeaf) {// 滚动到当前节点
                                scrollToNodePosition(j);
                                return;
                            } else if (!n.isExpand()) {
                                nodeAdapter.expand(n, j);
                            } else {
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * An index at or above the first visible row, or below the last visible row, is brought into
     * view with scrollToPosition. For a visible row, the scroll is by that child's top offset,
     * which moves it to the top. For example, with rows 10 to 20 visible and an index of 14, the
     * list scrolls by the top of child 4.
     */
    private void scrollToNodePosition( int index ) {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        if (index <= firstVisibleItemPosition) {
            recyclerView.scrollToPosition(index);
        } else if (index <= lastVisibleItemPosition) {
            int top = recyclerView.getChildAt(index - firstVisibleItemPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Looks only at the first entry of each level. If it is a JIEDIAN node with children, the
     * search goes down into them. If it is a JIEDIAN node with no children, the search stops and
     * returns -1. Any other type becomes lastNodeId and its branch is expanded. For a tree of a
     * JIEDIAN node holding a VIDEO node, the VIDEO node's id is returned.
     */
    private long selectFirstLeafNode( List<GeneralNode> nodeList ) {
        long firstLeafNodeId = -1;
        for (GeneralNode node : nodeList) {
            if (node.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    firstLeafNodeId = selectFirstLeafNode(node.getChildren());
                    break;
                } else {
                    break;
                }
            } else {
                lastNodeId = node.getNodeId();
                expandToLastNode(false);
                firstLeafNodeId = lastNodeId;
                break;
            }
        }
        return firstLeafNodeId;
    }

    @Override
    public void onLeafNodeClick( View view, TreeNode node, int position ) {
        // Leaf rows carry their GeneralNode as the tree node's data.
        onNodeClick((GeneralNode) node.getData());
    }

    @Override
    public void onLeafNodeLongClick( View view, TreeNode node, int position ) {

    }

    /**
     * Nodes whose type can open as a web page are handled first, then video and live nodes, and
     * any other type gets a not-supported toast. The selection is updated only in some branches,
     * as marked below.
     */
    public void onNodeClick( final GeneralNode node ) {

        // Because && binds tighter than ||, this reads as: an EXAM node that is supported and
        // whose type has a URL, or any non-EXAM node whose type has a URL.
        if (node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport()
                && CourseUrlUtils.isSupportType(nodeUrlDefs, node.getType())
                || (node.getType() != CourseNodeTypeEnum.EXAM.value && CourseUrlUtils.isSupportType(nodeUrlDefs,
                node.getType()))) {
            openNode(node);
            nodeAdapter.setSelectedNodeId(node.getNodeId());
            lastNodeId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();
            return;
        } else if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {

            // A completed download plays without any network check. Otherwise the network must be
            // available.
            if (node.downLoadState == DownLoadTaskState.COMPLETE.value) {
                playVideoNode(node);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // On Wi-Fi, or off the free-flow plan, mobile playback must be allowed or the user
                // must confirm in a dialog. Off Wi-Fi but on the free-flow plan, the video plays
                // at once with mobile data allowed, and the method returns before the selection is
                // updated.
                if (NetworkUtils.isWifi() || !UserUtils.isFreeFlow()) {
                    if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {
                        playVideoNode(node);
                    } else {
                        String msg_not_wifi = getString(R.string.no_wifi_play_hint);
                        new NormalDialog.Builder().setMessage(msg_not_wifi)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick( View v ) {
                                        VdsAgent.onClick(this, v);
                                        playVideo(node, true);
                                    }
                                })
                                .setNegativeClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick( View v ) {
                                        VdsAgent.onClick(this, v);
                                    }
                                })
                                .build(this)
                                .show();
                    }
                } else {
                    playVideo(node, true);
                    return;
                }
            }
            // Runs even while the confirm dialog is still open, so the row is selected whether or
            // not the user goes on to play.
            nodeAdapter.setSelectedNodeId(node.getNodeId());
            lastNodeId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();
            return;
        } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {

            // A live node in state 5 plays from its local download. The task is found through the
            // manager, with a second search by live id if the first finds none, and the record is
            // filled in with the course's subject and course ids.
            if (node.downLoadState == 5) {
                DownloadTask2 task = LiveUtils.createDownloadTask(node);
                DownloadManager2 downloadManager2 = DownloadManager2.getInstance(this);

                task = downloadManager2.findTask(task);
                if (task == null) {
                    task = downloadManager2.findTaskByLiveId(node.getAttachments().getId());
                }

                StudyRecord_Live tempRecord;
                tempRecord = LiveUtils.createStudyRecord(node);
                tempRecord.learningSubjectId =
                        ((GeneralCourse) currentCourse).getLearningSubjectId();

                tempRecord.setLiveId(node.getAttachments().getId());
                tempRecord.courseId = ((GeneralCourse) currentCourse).getCourseId();

                LiveUtils
                 .playDownloadedLive(this, tempRecord, task , node.getAttachments().getlType());

                recordLastLearning(node);

                nodeAdapter.setSelectedNodeId(node.getNodeId());
                lastNodeId = node.getNodeId();
                nodeAdapter.notifyDataSetChanged();
                return;
            }

            // Live states 1 and 4 show a toast and return, and states 2 and 3 go to openLiveNode.
            // For any other value nothing happens, and the selection is not changed.
            int liveState = LiveUtils.getLiveState(node.getAttachments());

            if (liveState == 1) {
                toast(getString(R.string.live_toast_not_start));
                return;
            } else if (liveState == 2 || liveState == 3) {
                openLiveNode(node);
                return;
            } else if (liveState == 4) {
                toast(getString(R.string.live_toast_end));
                return;
            }
        }  else {
            toast("移动端暂不支持,请到网页端学习");
        }
    }

    private void playVideoNode(final GeneralNode node) {
        playVideo(node, false);
    }

    /**
     * The play list goes through the static BaseApplication.playLists instead of the bundle. It is
     * replaced on every call, so only the latest list is passed to the player.
     */
    private void playVideo(final GeneralNode node, boolean isAllow3g4g) {
        Bundle bundle = new Bundle();
        BaseApplication.playLists=buildPlayList(node);
        bundle.putLong("node_select_id", node.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) nodeUrlDefs);
        bundle.putBoolean("is_allow_3g4g", isAllow3g4g);
        // video_no_share is true exactly when getShareUrl returns a non-empty URL.
        bundle.putBoolean("video_no_share", !TextUtils.isEmpty(getShareUrl()));
        // showAskIcon is left out of the bundle when sharkModel is null.
        if (sharkModel != null)
            bundle.putInt("showAskIcon", sharkModel.isDayiService() ? 1 : 0);


        Intent intent=new Intent(this, GeneralFullPlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * For a node with a parent, the list is a placeholder entry with the parent's name and id,
     * followed by a copy of each child of that parent, the clicked node among them. Each copy
     * points back to the placeholder's id. A parent with three children gives four entries. A node
     * with no parent gives an empty list.
     */
    public List<GeneralNode> buildPlayList( GeneralNode cur_node ) {
        List<GeneralNode> playList = new ArrayList<>();
        if (cur_node.getParent() != null) {
            GeneralNode tempParent = new GeneralNode();
            tempParent.setName(cur_node.getParent().getName());
            tempParent.setNodeId(cur_node.getParentId());

            playList.add(tempParent);

            List<GeneralNode> children = cur_node.getParent().getChildren();
            for (GeneralNode generalNode_leaf : children) {
                GeneralNode copyNode = generalNode_leaf.copyObject();
                copyNode.setParentId(tempParent.getNodeId());
                // Clears the children list reached through each copy's parent.
                copyNode.getParent().setChildren(null);
                playList.add(copyNode);
            }
            if (playList.size() == 0) {
                return playList;
            }
        }

        return playList;
    }



    /**
     * The URL gets 1 or 0 for the recommend flag. The page opens before the progress is recorded
     * and the row is selected.
     */
    public void openNode( GeneralNode node ) {
        String url = CourseUrlUtils.buildUrl(nodeUrlDefs, node.getType(), node.getCourseId(),
                node.getIsRecommend() ? 1 : 0, node.getNodeId());
        openWebPage(url, node.getType());
        recordLastLearning(node);
        lastNodeId = node.getNodeId();
        nodeAdapter.setSelectedNodeId(lastNodeId);
        nodeAdapter.notifyDataSetChanged();
    }

    /**
     * Exam pages get the toolbar, the page title and the exam flag, with a fixed title. Coach
     * service pages get only a fixed title. Word-wrap and HTML pages get the toolbar and page
     * title with an empty title, and every other type gets neither.
     */
    protected void openWebPage( String url, int nodeType ) {
        String title = "";
        Bundle bundle = new Bundle();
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

    /**
     * 记录用户最后的点击位置，记录用户的学习进度
     */
    protected void recordLastLearning( GeneralNode node ) {
        LastLearning lastLearning = new LastLearning(UserUtils.getUserId(),
                node.getUserProductId(), node.getCourseId(), node.getLearningSubjectId(),
                node.getNodeId());
        lastLearning.insert();

        if (NetworkUtils.isNetworkAvailable()
                && (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value || node.getType()
                == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                || node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value)) {
            StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
            StudyRecord studyRecord =
                    new StudyRecord(UserUtils.getUserId(), node.getUserProductId(), node.getCourseId(), 0,
                            node.getNodeId(), "100");
            studyRecordDataSource.insert(studyRecord);
        }
    }


    /**
     * Only the user, id, course, user product and subject ids are copied into a new course object
     * for the download screen, so the node list is not put into the bundle. Nothing happens if
     * currentCourse is null.
     */
    public void openDownloadManager() {
        if (currentCourse != null) {
            GeneralCourse generalCourse = new GeneralCourse();
            generalCourse.setUserId(((GeneralCourse) currentCourse).getUserId());
            generalCourse.setId(((GeneralCourse) currentCourse).getId());
            generalCourse.setCourseId(((GeneralCourse) currentCourse).getCourseId());
            generalCourse.setUserProductId(((GeneralCourse) currentCourse).getUserProductId());
            generalCourse.setLearningSubjectId(
                    ((GeneralCourse) currentCourse).getLearningSubjectId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_select_course", generalCourse);
            bundle.putBoolean("isXuanXiuKe", false);

            getCommonPperation().openActivity(GeneralCoursNodeDownLoadActivity.class, bundle);
        }
    }

    /**
     * The row is selected before any checks, so it is marked even if playback is refused later.
     * Its network branches work the same way as the video branch of onNodeClick.
     */
    protected void openLiveNode( final GeneralNode generalNode ) {
        isAllow3g4g = false;
        nodeAdapter.setSelectedNodeId(generalNode.getNodeId());
        lastNodeId = generalNode.getNodeId();
        nodeAdapter.notifyDataSetChanged();

        // A downloaded live (state 5) plays locally and skips every network check.
        if (generalNode.downLoadState == 5) {
            DownloadTask2 task = LiveUtils.createDownloadTask(generalNode);
            DownloadManager2 downloadManager2 = DownloadManager2.getInstance(this);

            task = downloadManager2.findTask(task);
            if (task == null) {
                task = downloadManager2.findTaskByLiveId(generalNode.getAttachments().getId());
            }

            StudyRecord_Live tempRecord;
            tempRecord = LiveUtils.createStudyRecord(generalNode);
            tempRecord.learningSubjectId = ((GeneralCourse) currentCourse).getLearningSubjectId();

            tempRecord.setLiveId(generalNode.getAttachments().getId());
            tempRecord.courseId = ((GeneralCourse) currentCourse).getCourseId();

            LiveUtils.playDownloadedLive(this, tempRecord, task , generalNode.getAttachments().getlType());

            recordLastLearning(generalNode);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            toast(getString(R.string.net_error));
            return;
        }
        if (NetworkUtils.isWifi() || !UserUtils.isFreeFlow()) {
            if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {
               playLiveNode(generalNode);
            } else {
                String msg_not_wifi = getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder().setMessage(msg_not_wifi)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick( View v ) {
                                VdsAgent.onClick(this, v);
                                // Set before playLiveNode so that the 10041 branch of
                                // handleMessage starts the live with mobile data allowed.
                                isAllow3g4g = true;
                                playLiveNode(generalNode);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick( View v ) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(this)
                        .show();
            }
        } else {
            playLiveNode(generalNode);
        }
    }
    /**
     * Asks the presenter for the play parameters with code 1011 when the live state is 2 and 1012
     * otherwise. The answer arrives as message 10041. Progress is recorded at request time, before
     * the answer comes back.
     */
    private void playLiveNode(GeneralNode generalNode) {
        int liveState = LiveUtils.getLiveState(generalNode.getAttachments());
        coursePresenter.getLivePlayParam(generalNode.getAttachments().getConsumerType(),
                generalNode.getAttachments().getId(),
                liveState == 2
                        ? 1011
                        : 1012,generalNode.getAttachments().getlType(), generalNode, sharkModel,
                ((GeneralCourse) currentCourse).getLearningSubjectId());
        recordLastLearning(generalNode);
    }

    /**
     * After an option switch, the switched option's node id wins over lastNodeId for expanding the
     * tree.
     */
    public long getCurrentNodeId() {
        return isOptionChanged ? optionNodeId : lastNodeId;
    }


    /**
     * Only state changes are copied into the tree: waiting, started, paused, completed and error.
     * The progress and speed callbacks change nothing.
     */
    @Override
    public void onWaiting( IxleriaDownLoadInfo downLoadInfo ) {
        updateNodeDownloadState(downLoadInfo);
    }

    @Override
    public void onStarted( IxleriaDownLoadInfo downLoadInfo ) {
        updateNodeDownloadState(downLoadInfo);
    }

    @Override
    public void onDownloadProgress( IxleriaDownLoadInfo downLoadInfo ) {

    }

    @Override
    public void onDownloadSpeed( IxleriaDownLoadInfo downLoadInfo, String averageSpeed ) {
    }

    @Override
    public void onDownloadPaused( IxleriaDownLoadInfo downLoadInfo ) {
        updateNodeDownloadState(downLoadInfo);
    }

    @Override
    public void onDownloadCompleted( IxleriaDownLoadInfo downLoadInfo ) {
        updateNodeDownloadState(downLoadInfo);
    }

    @Override
    public void onDownloadError( IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException exception ) {
        updateNodeDownloadState(downLoadInfo);
    }

    /**
     * All levels of courseNodes are searched. A node matches only when both its node id and
     * its user product id match, and only the first match is updated.
     */
    private void updateNodeDownloadState( IxleriaDownLoadInfo downLoadInfo ) {
        if (courseNodes == null || nodeAdapter == null) {
            return;
        }
        // The list is redrawn only when some node's state was actually set.
        if (updateMatchingNode(courseNodes, downLoadInfo)) {
            nodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pre-order search: each node is checked before its children, and the first match in that
     * order ends the whole search through the true return. For example, with a node id of 7 under
     * a parent whose id is 3, the parent is checked, then its children, and 7 is updated.
     */
    private boolean updateMatchingNode( List<GeneralNode> nodes, IxleriaDownLoadInfo downLoadInfo ) {
        for (GeneralNode generalNode : nodes) {
            if (downLoadInfo.getNodeId() == generalNode.getNodeId()
                    && generalNode.getUserProductId() == downLoadInfo.getUserProductId()) {
                generalNode.downLoadState = downLoadInfo.getDownloadState();
                return true;
            }
            if (generalNode.getChildren() != null && updateMatchingNode(generalNode.getChildren(), downLoadInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered on the same download manager.
        com.ixleria.downLoad.DownloadManager2.getInstance((Context) this).removeListener(this);
    }

    /**
     * Returns the share URL only when sharkModel exists and the share status for its order and
     * product is 1; otherwise it returns an empty string.
     */
    private String getShareUrl() {
        if (sharkModel != null && UserUtils.getShareStatus(sharkModel.getOrderNo(),
                sharkModel.getProductId()) == 1) {
            return UserUtils.getShareUrl(sharkModel.getOrderNo(), sharkModel.getProductId());
        }
        return "";
    }

    /**
     * Stores the JSON request body for a live, keyed by user id and live id. It does nothing,
     * apart from a debug log, when the node or its attachments are missing or the live id is not
     * positive.
     */
    private void insertLiveRequestParams( GeneralNode generalNode ) {
        if (generalNode == null || null == generalNode.getAttachments()) {
            Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(),
                    "严重错误 generalNode attachment == null");
            return;
        }
        int liveId = generalNode.getAttachments().getId();
        if (liveId <= 0) {
            Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(), "严重错误 liveid ==0");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("consumerType", String.valueOf(generalNode.getAttachments().getConsumerType()));
        params.put("courseId", "" + generalNode.getCourseId());
        params.put("learningSubjectId", "" + ((GeneralCourse) currentCourse).getLearningSubjectId());
        params.put("liveId", "" + generalNode.getAttachments().getId());
        params.put("nodeId", "" + generalNode.getNodeId());
        // sharkModel is read here without a null check, so this method needs it to be set from the
        // intent.
        params.put("orderNo", sharkModel.getOrderNo());
        params.put("productId", "" + sharkModel.getProductId());
        params.put("productLine", "" + sharkModel.getProductLine());
        params.put("seasonId", "" + sharkModel.getSeasonId());
        params.put("userType", "1");
        // Every value is put in as a string, so each number turns into a JSON string field.
        String params_ = new Gson().toJson(params);
        LiveParamRequestParamsHelper helper = new LiveParamRequestParamsHelper();
        helper.insertRequestParamsData(UserUtils.getUserId(), liveId, params_);
    }


}
