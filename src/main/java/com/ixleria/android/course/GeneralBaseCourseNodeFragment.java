/*
 * Shows a course's node tree and routes taps on its nodes to a web page, the video player, live
 * playback or a download. onCreate reads the IDs from the fragment arguments; once the activity
 * exists, a GeneralCourseRequester fetches either the course list or the elective course list.
 * Results come back through handleMessage, which picks the course matching
 * currentLearningSubjectId, asks the inherited presenter for that course's node list, and then
 * selects and scrolls to the last learned node. doNodeClick checks the node type, the network and
 * the mobile-data settings before it launches anything. The download buttons switch each node's
 * downLoadState between start and pause, through the inherited download presenter for ordinary
 * nodes and through a download manager and queue for live nodes.
 */
package com.ixleria.android.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.course.adapter.AbstractTreeViewAdapter;
import com.ixleria.android.course.generalcourse.GeneralCourseRequester;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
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
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the generic base fragment to GeneralCourse and GeneralNode. getAdapter registers this
 * fragment as the adapter callback, so leaf taps and the download, option and delete buttons all
 * land in the methods below. Subclasses must supply getProductType and initNodePresenter.
 */
public abstract class GeneralBaseCourseNodeFragment extends CourseNodeBaseFragment<GeneralCourse, GeneralNode> implements AbstractTreeViewAdapter.CourseNodeCallback<GeneralNode> {
    protected com.ixleria.android.course.generalcourse.GeneralCoursePresenter generalCoursePresenter;
    /**
     * Chooses which course from the course response becomes mCurrentCourse. It is also passed to
     * the live-parameter request and saved in the live request parameters.
     */
    private long currentLearningSubjectId;
    protected List<GeneralCourse> courseList = new ArrayList<>();
    protected GeneralCourse mCurrentCourse;
    protected SharkModel sharkModel;
    /**
     * Selects the elective request in initPresenter. It is also sent along when a download starts
     * and when the download page opens, and it gates the refresh on message 10044.
     */
    protected boolean isXuanXiuKe = false;
    /**
     * Set to false at the start of every playLive call and set to true only when the user accepts
     * the mobile-data dialog. Its value is handed to LiveUtils.startLive when the 10041 message
     * arrives.
     */
    private boolean isForeEnter;//当选择流量播放需要看接口接口是否圈中
    protected long userProductId;
    /**
     * When this equals 100, the node-list message selects the last top-level node that is not a
     * JIEDIAN instead of the stored lastNodeId.
     */
    protected int process;
    /**
     * Starts as "", but onCreate overwrites it with Bundle.getString whenever arguments exist.
     * That gives null if the "orderNo" key is absent.
     */
    protected String orderNo = "";
    protected long productId;
    protected long courseId;
    protected int seasonId;
    protected int productLine;
    /**
     * Obtained once in onCreate and used only when a downloaded live node is removed. playLive
     * fetches its own instance.
     */
    private com.download.DownloadManager2 downLoadGK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every ID stays 0, the elective flag stays false and orderNo keeps "".
        if (getArguments() != null) {
            currentLearningSubjectId = getArguments().getLong("currentLearningSubjectId");
            isXuanXiuKe = getArguments().getBoolean("isXuanXiu", false);
            process = getArguments().getInt("process");
            sharkModel = (SharkModel) getArguments().getSerializable("sharkModel");
            lastNodeId = getArguments().getLong("lastNodeId");
            userProductId = getArguments().getLong("user_product_id");
            orderNo = getArguments().getString("orderNo");
            productId = getArguments().getLong("product_id");
            courseId = getArguments().getLong("course_id");
            seasonId = getArguments().getInt("seasonId");
            productLine = getArguments().getInt("productLine");
        }
        downLoadGK = com.download.DownloadManager2.getInstance(getActivity());
        initNodePresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The course request starts here rather than in onCreate, because it attaches this
        // fragment as the view and shows the loading indicator. The indicator is hidden only when
        // message 10002 arrives.
        initPresenter();

        initNodePresenter();
    }

    protected abstract void initNodePresenter();

    private void initPresenter() {
        generalCoursePresenter = new GeneralCourseRequester();
        generalCoursePresenter.attachView(this);
        showLoading();
        // The elective request sends courseId where the regular request sends the product type and
        // order number.
        if (!isXuanXiuKe) {
            generalCoursePresenter.getCourses(getProductType(), UserUtils.getUserId(), userProductId, productId, orderNo, false);
        } else {
            generalCoursePresenter.getElectiveCourses(UserUtils.getUserId(), userProductId, productId, courseId, false);
        }
    }

    protected abstract int getProductType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_node, container, false);
        return view;
    }

    @Override
    public AbstractTreeViewAdapter getAdapter() {
        // A new adapter is built on every call and replaces mAdapter, wrapping the current
        // nodeList.
        mAdapter = new com.ixleria.android.course.generalcourse.adapter.GeneralCourseNodeAdapter(getActivity(), nodeList);
        mAdapter.setCallback(this);
        return mAdapter;
    }

    public void getNodeList() {
        // This does nothing until refushFrement has picked a course, so calls made before the
        // course response arrives are dropped.
        if (prsenter == null || mCurrentCourse == null || nodeList == null) {
            return;
        }
        prsenter.getNodeList(mCurrentCourse, nodeList, false, false);
    }

    public void onDownLoadClick() {
        if (mCurrentCourse != null) {
            // Only five identifying fields are copied into a fresh GeneralCourse, so the current
            // course's node list does not go into the bundle for the download page.
            GeneralCourse tempCourse = new GeneralCourse();
            tempCourse.setUserId(mCurrentCourse.getUserId());
            tempCourse.setId(mCurrentCourse.getId());
            tempCourse.setCourseId(mCurrentCourse.getCourseId());
            tempCourse.setUserProductId(mCurrentCourse.getUserProductId());
            tempCourse.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_select_course", tempCourse);
            bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
            getCommonPperation().openActivity(GeneralCoursNodeDownLoadActivity.class, bundle);
        }
    }

    public void playVideo(Video video) {
        if (video != null) {
            // Only top-level entries of nodeList are searched. A video whose node sits deeper, or
            // matches no node, starts nothing. The match is wrapped in a TreeNode so that it
            // follows the same path as a real tap.
            for (GeneralNode generalNode : nodeList) {
                if (generalNode.getNodeId() == video.nodeId) {
                    TreeNode node = new TreeNode();
                    node.setData(generalNode);
                    onLeafNodeClick(null, node, 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int currentNodeId) {
        doNodeClick((GeneralNode) treeNode.getData());
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int currentNodeId) {
    }

    @Override
    protected void saveWebRecord(GeneralNode generalNode) {
        // The last-learning row is written for every node passed in, whether or not the device is
        // online.
        LastLearning lastLearning = new LastLearning(UserUtils.getUserId(), getProductId(generalNode), getCourseId(generalNode)
                , generalNode.getLearningSubjectId(), getNodeId(generalNode));
        lastLearning.insert();
        if (NetworkUtils.isNetworkAvailable())
            if ((getType(generalNode) == CourseNodeTypeEnum.HTML_PAGE.value)
                    ||(getType(generalNode) == CourseNodeTypeEnum.SPOKEN_CORRECT.value )
                    ||(getType(generalNode) == CourseNodeTypeEnum.COACH_SERVICE.value)) {
                // The study record is written only when online and only for HTML page,
                // spoken-correction and coaching nodes, and it marks them with progress "100".
                StudyRecord studyRecord = new StudyRecord(null, UserUtils.getUserId(), getProductId(generalNode), getCourseId(generalNode), 0, getNodeId(generalNode), "100");
                StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
                studyRecordDataSource.insert(studyRecord);
            }
    }

    @Override
    public void doNodeClick(GeneralNode generalNode) {
        // Branch order matters. An exam node goes to the web view only if its attachments support
        // it and a URL definition exists for its type. Any other type with a URL definition also
        // goes to the web view, so a video or live node with such a definition never reaches the
        // player branches. An exam node failing the first test cannot take the second branch and
        // falls through to the later ones.
        if (generalNode.getType() == CourseNodeTypeEnum.EXAM.value
                && generalNode.getAttachments().isSupport()
                && CourseUrlUtils.isSupportType(leafNodeUrlDefs, generalNode.getType())) {
            playWap(generalNode);
            mAdapter.setSelectedNodeId(generalNode.getNodeId());
            lastNodeId = generalNode.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else if (generalNode.getType() != CourseNodeTypeEnum.EXAM.value
                && CourseUrlUtils.isSupportType(leafNodeUrlDefs, generalNode.getType())) {
            playWap(generalNode);
            mAdapter.setSelectedNodeId(generalNode.getNodeId());
            lastNodeId = generalNode.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else if (generalNode.getType() == CourseNodeTypeEnum.VIDEO.value) {
            // A fully downloaded video plays at once, with no network checks.
            if (generalNode.downLoadState == DownLoadTaskState.COMPLETE.value) {
                goPlay(generalNode);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // Wi-Fi always plays. Off Wi-Fi without free flow, it plays only if mobile
                // playback is allowed and otherwise asks first. Off Wi-Fi with free flow, it plays
                // with the 3G/4G flag set and returns early, so the selection update below is
                // skipped.
                if (NetworkUtils.isWifi() || !UserUtils.isFreeFlow()) {
                    if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {
                        goPlay(generalNode);
                    } else {
                        // The dialog is only shown here. The selection below is applied at once,
                        // before the user answers, and only "yes" starts playback with the mobile
                        // flag.
                        String message = getString(R.string.no_wifi_play_hint);
                        new NormalDialog.Builder().setMessage(message)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goPlay(generalNode, true);
                                    }
                                }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).build(getActivity()).show();
                    }
                } else {
                    goPlay(generalNode, true);
                    return;
                }
            }
            // Every path reaching here has either started playback or shown the dialog; the
            // offline-network return above skips it.
            mAdapter.setSelectedNodeId(generalNode.getNodeId());
            lastNodeId = generalNode.getNodeId();
            mAdapter.notifyDataSetChanged();
        } else if (generalNode.getType() == CourseNodeTypeEnum.LIVE.value) {
            playLive(generalNode);
        } else {
            toast("移动端暂不支持,请到网页端学习");
        }

    }

    private void goPlay(GeneralNode generalNode) {
        goPlay(generalNode, false);
    }

    private void goPlay(GeneralNode generalNode, boolean isShow3g4g) {
        Bundle bundle = new Bundle();
        // The play list travels through a static field on BaseApplication rather than the bundle,
        // so it must be set before the player activity starts.
        BaseApplication.playLists = getPlayList(generalNode);
        bundle.putLong("node_select_id", generalNode.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putBoolean("is_allow_3g4g", isShow3g4g);
        String shareTimes = getShareTimes();
        // Sharing is turned off whenever getShareTimes returns a non-empty string.
        bundle.putBoolean("video_no_share", !TextUtils.isEmpty(shareTimes));

        // The ask icon extra is put only when a sharkModel was passed in; otherwise the key is
        // absent from the bundle.
        if (sharkModel != null) {
            int askIconOn = sharkModel.isDayiService() ? 1 : 0;
            bundle.putInt("showAskIcon", askIconOn);
        }
        Intent i = new Intent(getActivity(), GeneralFullPlayActivity.class);
        i.putExtras(bundle);
        getActivity().startActivity(i);
    }

    @Override
    public long getProductId(GeneralNode node) {
        // Returns the node's user product ID, so the last-learning and study-record rows built
        // from it carry that value rather than the productId field.
        return node.getUserProductId();
    }

    @Override
    protected void removeVideoPrompt(GeneralNode generalNode) {
        new NormalDialog.Builder().setMode(0).setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The node is shown as not downloaded at once, before the removal request
                        // finishes. Live nodes also have their task deleted from the download
                        // manager; every type is then removed through downLoadPresenter.
                        generalNode.downLoadState = -1;
                        mAdapter.notifyDataSetChanged();
                        if (generalNode.getType() == CourseNodeTypeEnum.LIVE.value) {
                            com.download.DownloadTask2 downloadEntity = getGKEntity(generalNode);
                            downLoadGK.deleteTask(downloadEntity);
                        }
                        showLoading();
                        downLoadPresenter.removeDownLoad(generalNode);
                    }
                }).build(getActivity()).show();
    }

    @Override
    public long getCourseId(GeneralNode node) {
        return node.getCourseId();
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode current, boolean openPop) {
        if (current != null) {
            if (!isAllowDownLoad()) {
                return;
            }
            // openPop true skips the network check. Otherwise Wi-Fi or enabled mobile downloading
            // starts the download, free flow shows a notice and starts it, and anything else only
            // shows a prompt without downloading.
            if (openPop || UserUtils.isMobileDownloadEnabled() || NetworkUtils.isWifi()) {
                doDownLoad(current);
            } else if (UserUtils.isFreeFlow()) {
                IxleriaApp.toast("当前免流量，请放心下载");
                doDownLoad(current);
            } else {
                String message = BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download);
                DialogManger.showPromptDialog(getActivity(), message, BaseApplication.getBaseApplication().getString(R.string.dialog_know));
            }
        }
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode current) {
        onBtnDownLoadClick(current, false);
    }

    protected com.download.DownloadTask2 getGKEntity(GeneralNode generalNode) {
        return LiveUtils.createDownloadTask(generalNode);
    }

    private void doDownLoad(GeneralNode generalNode) {
        // For non-live nodes the tap toggles the state. States -1, PAUSED and ERROR start the
        // download and become WAIT; WAIT and STARTED pause and become PAUSED. COMPLETE and any
        // other state are left alone, though the list is still refreshed.
        if (generalNode.getType() != CourseNodeTypeEnum.LIVE.value) {
            if (generalNode.downLoadState == -1 || generalNode.downLoadState == DownLoadTaskState.PAUSED.value || generalNode.downLoadState == DownLoadTaskState.ERROR.value) {
                // isAllowDownLoad is checked again here because doDownLoad can be reached after
                // the dialog-free branches of onBtnDownLoadClick.
                if (!isAllowDownLoad()) {
                    return;
                }
                // The live request parameters are saved before every start. For live nodes they
                // are saved before a pause too.
                saveMapParams(generalNode);
                downLoadPresenter.startDownLoad(generalNode, isXuanXiuKe);
                generalNode.downLoadState = DownLoadTaskState.WAIT.value;
            } else if (generalNode.downLoadState != DownLoadTaskState.COMPLETE.value) {
                if (generalNode.downLoadState == DownLoadTaskState.WAIT.value || generalNode.downLoadState == DownLoadTaskState.STARTED.value) {
                    downLoadPresenter.pauseDownLoad(generalNode);
                    generalNode.downLoadState = DownLoadTaskState.PAUSED.value;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (generalNode.getAttachments() != null) {
            saveMapParams(generalNode);
            com.download.DownloadTask2 entity = getGKEntity(generalNode);
            // For live nodes the raw states -1, 2 and 4 start the task, add it to the queue and
            // set state 3. States 3 and 1 pause it, remove it from the queue and set 2. For
            // example, a node at 2 tapped twice goes to 3 and then back to 2. A live node without
            // attachments is ignored.
            if (generalNode.downLoadState == -1 || generalNode.downLoadState == 2 || generalNode.downLoadState == 4) {
                LiveUtils.startDownload(entity);
                DownLoadQueue.getInstance().add(entity);
                generalNode.downLoadState = 3;
                // The order number and product ID are stored against the live ID each time a live
                // download starts.
                LiveUtils.saveLiveOrderInfo(entity.getLiveId(), orderNo, productId);
            } else if (generalNode.downLoadState == 3 || generalNode.downLoadState == 1) {
                LiveUtils.pauseDownload(entity);
                DownLoadQueue.getInstance().remove(entity);
                generalNode.downLoadState = 2;
            }
            mAdapter.refreshData();
        }
    }

    @Override
    public long getNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    @Override
    public long getLiveId(GeneralNode node) {
        return node.getAttachments().getId();
    }

    @Override
    public long getLastNodeId() {
        // During an option switch this returns the replacement node's ID, until the next node-list
        // message clears isOptionRefresh.
        return isOptionRefresh ? optoionNodeId : lastNodeId;
    }

    @Override
    public void setDownLoadState(GeneralNode node, IxleriaDownLoadInfo info) {
        node.downLoadState = info.getState();
        // Progress is derived from the downloaded and total sizes. The overload below copies only
        // the state and leaves downloadProcess unchanged.
        node.downloadProcess = com.ixleria.downLoad.utils.DownLoadUtils.getProgress(info.getDownloadedSize(), info.getTotalSize());
    }

    @Override
    public void setDownLoadState(GeneralNode node, com.download.DownloadTask2 downLoadInfo) {
        node.downLoadState = downLoadInfo.getState();
    }

    @Override
    public int getType(GeneralNode node) {
        return node.getType();
    }

    @Override
    public void onBtnOptionClick(final GeneralNode generalNode) {
        final OptionGroupModel optionGroup = generalNode.getOptionGroup();
        if (optionGroup != null) {
            List<String> optionNames = new ArrayList<>();
            List<OptionGroupModel.OptionsBean> options = optionGroup.getOptions();
            for (OptionGroupModel.OptionsBean bean : options) {
                optionNames.add(bean.getOptionName());
            }
            if (getActivity() != null) {
                // The host activity must be a BaseActivity, because the menu anchors to its
                // toolbar.
                SelectMenuPop menuPopWindow = new SelectMenuPop(getActivity(), ((BaseActivity) getActivity()).getToolbar(), optionNames);
                menuPopWindow.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(View v, int index) {
                        // This records the node ID as it was before the switch, so the server call
                        // can send both the old and the new option node IDs.
                        long optionPreSelectNodeId = 0;
                        GeneralNode preSelectNode = null;
                        // Only top-level nodes of nodeList are scanned, and they are matched to
                        // the group by name. If a matching node already has the picked option's
                        // ID, the loop breaks and nothing changes for that node. Otherwise the
                        // picked option is marked selected and the others are cleared, and the
                        // node takes over the option's ID and a fresh list of its children.
                        // Example: options A (11) and B (12) with the node at 11; picking B makes
                        // the node 12 with B's children and sends courseOptions(courseId, 11, 12).
                        for (GeneralNode node : nodeList) {
                            if (node.getOptionGroup() != null) {
                                if (node.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {
                                    optionPreSelectNodeId = node.getNodeId();
                                    //修改选中节点并把已有的修改为false
                                    if (node.getNodeId() == optionGroup.getOptions().get(index).getOptionNodeId()) {
                                        break;
                                    }
                                    optionGroup.getOptions().get(index).setSelected(true);
                                    for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                        if (i != index) {
                                            optionGroup.getOptions().get(i).setSelected(false);
                                        }
                                    }
                                    node.setNodeId(optionGroup.getOptions().get(index).getOptionNodeId());
                                    List<GeneralNode> childrens = new ArrayList<>();
                                    childrens.addAll(optionGroup.getOptions().get(index).getChildren());
                                    node.setChildren(childrens);
                                    preSelectNode = node;
                                }
                            }
                        }

                        if (preSelectNode != null) {
                            // The replacement is applied to the course's own node tree, and
                            // nodeList is pointed back at that tree before a node-list request.
                            // isOptionRefresh and optoionNodeId make getLastNodeId select the new
                            // node when the list comes back.
                            nodeList = mCurrentCourse.getNodes();
                            replaceOptionNode(preSelectNode, nodeList);
                            isOptionRefresh = true;
                            optoionNodeId = preSelectNode.getNodeId();
                            getNodeList();
                            mAdapter.setNodeList(nodeList);
                            prsenter.replaceLocalOption(mCurrentCourse.getUserId(), mCurrentCourse.getUserProductId(), mCurrentCourse.getLearningSubjectId(), preSelectNode.copyObject(), optionPreSelectNodeId);
                            prsenter.courseOptions(mCurrentCourse.getCourseId(), optionPreSelectNodeId, optionGroup.getOptions().get(index).getOptionNodeId());
                        }
                    }
                });
                menuPopWindow.show();
            }
        }
    }

    private void replaceOptionNode(GeneralNode option, List<GeneralNode> nodeList1) {
        // Depth-first search that swaps in the first node whose option-group name matches, then
        // stops at that level. It only descends into nodes that have an option group with a
        // different name; nodes with no group are neither matched nor searched below.
        for (int i = 0; i < nodeList1.size(); i++) {
            GeneralNode node = nodeList1.get(i);
            if (node.getOptionGroup() != null) {
                if (node.getOptionGroup().getGroupName().equals(option.getOptionGroup().getGroupName())) {
                    nodeList1.set(i, option);
                    break;
                } else {
                    if (node.getChildren() != null) {
                        replaceOptionNode(option, node.getChildren());
                    }
                }
            }
        }
    }

    @Override
    public void onBtnDongTaiClick(GeneralNode current) {
        DialogManger.showPromptDialog(getActivity(), current.getRemark(), getString(R.string.dialog_know));
    }

    @Override
    public void onDeleteClick(GeneralNode generalNode) {
        removeVideoPrompt(generalNode);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {
        switch (messageEvent2.type) {
            case 10002:
                //课程列表请求成功
                hideLoading();
                // Hides the loading indicator shown in initPresenter before the course is chosen.
                refushFrement((GeneralCourseResponse) messageEvent2.data);
                break;
            case 10005:
                videoPlayList = (VideoList) messageEvent2.data;
                break;
            case 10008:
                //下载文件已删除
                GeneralNode node = (GeneralNode) messageEvent2.data;
                // Only top-level nodes are reset. A deleted node nested under a JIEDIAN keeps its
                // old state in this list.
                for (GeneralNode generalNode : nodeList) {
                    if (generalNode.getNodeId() == node.getNodeId()) {
                        generalNode.downLoadState = -1;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 10013:
                //节点列表已加载
                nodeList = (List<GeneralNode>) messageEvent2.data;

                // Scans from the end for the last top-level node that is not a JIEDIAN. For
                // [JIEDIAN, video 7, JIEDIAN] lastNodeId becomes 7.
                if (process == 100) {
                    for (int index = nodeList.size() - 1; index >= 0; index--) {
                        GeneralNode node1 = nodeList.get(index);
                        if (node1.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                            lastNodeId = node1.getNodeId();
                            break;
                        }
                    }
                }
                mAdapter.setSelectedNodeId(lastNodeId);
                mAdapter.setNodeList(nodeList);
                // A positive lastNodeId that exists anywhere in the tree is scrolled to. Otherwise
                // the first playable node is selected instead.
                if (lastNodeId > 0 && findLastNodeId(nodeList, lastNodeId)) {
                    scrollToLastLearningPositon(true);
                } else {
                    getFirstNode(nodeList);
                }
                // Cleared only after the list has been applied, so getLastNodeId served the option
                // node ID throughout this refresh.
                isOptionRefresh = false;
                break;
            case 10041:
                //直播参数请求成功
                LiveParam liveParam = (LiveParam) messageEvent2.data;
                int liveId = (int) messageEvent2.extra;
                String volumeString = messageEvent2.arg.toString();
                // The arg holds "current_max". For "5_15", currentVolume is 5 and systemMaxVolume
                // is 15. A string without an underscore makes the second index fail.
                int currentVolume = Integer.parseInt(volumeString.split("_")[0]);
                int systemMaxVolume = Integer.parseInt(volumeString.split("_")[1]);
                GeneralNode generalNode = (GeneralNode) messageEvent2.obj2;
                StudyRecord_Live currentLearningHistory = LiveUtils.createStudyRecord(generalNode);
                LiveUtils.startLive(getActivity(), currentLearningHistory, liveParam, liveId,
                        currentVolume, systemMaxVolume, isForeEnter);
                LiveUtils.saveLiveOrderInfo(generalNode.getAttachments().getId(), orderNo, productId);
                break;
            case 10044:
                //选修课选项已修改
                if (isXuanXiuKe && generalCoursePresenter != null) {
                    generalCoursePresenter.refreshElectiveCourses(UserUtils.getUserId(), userProductId, productId, courseId, true);
                }
                break;
        }
    }

    //只取列表的第一个节点
    private long getFirstNode(List<GeneralNode> childrenNodeList) {
        // Only the first element is examined, because the loop always breaks after one pass. A
        // first non-JIEDIAN node is selected and scrolled to. A first JIEDIAN with children is
        // searched the same way. For [JIEDIAN[JIEDIAN[video 9]]] the result is 9. A childless
        // first JIEDIAN or an empty list returns -1 and leaves lastNodeId untouched.
        long nodeId = -1;
        for (GeneralNode nodeBean : childrenNodeList) {
            if (nodeBean.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                lastNodeId = nodeBean.getNodeId();
                scrollToLastLearningPositon(false);
                nodeId = lastNodeId;
            } else if (nodeBean.getChildren() != null && nodeBean.getChildren().size() > 0) {
                nodeId = getFirstNode(nodeBean.getChildren());
            }
            break;
        }
        return nodeId;
    }

    private boolean findLastNodeId(List<GeneralNode> childrenNodeList, long nodeId) {
        // Walks the whole tree depth-first and matches only non-JIEDIAN nodes, so a JIEDIAN's own
        // ID never counts as found.
        boolean isExist = false;
        for (GeneralNode nodeBean : childrenNodeList) {
            if (nodeBean.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                if (nodeId == nodeBean.getNodeId()) {
                    isExist = true;
                    break;
                }
            } else if (nodeBean.getChildren() != null && nodeBean.getChildren().size() > 0) {
                isExist = findLastNodeId(nodeBean.getChildren(), nodeId);
                if (isExist) {
                    break;
                }
            }
        }
        return isExist;
    }

    public void refushFrement(GeneralCourseResponse generalCourseResponse) {
        courseList = generalCourseResponse.getObj().getCourses();
        // The loop does not stop at a match, so if several courses share the subject ID the last
        // one wins. With no match, mCurrentCourse keeps its earlier value, which is still null on
        // the first load, and no node list is requested.
        for (GeneralCourse course : courseList) {
            if (course.getLearningSubjectId() == currentLearningSubjectId) {
                mCurrentCourse = course;
            }
        }
        if (mCurrentCourse != null) {
            nodeList = mCurrentCourse.getNodes();
            // The flags here are true, false, whereas getNodeList passes false, false.
            prsenter.getNodeList(mCurrentCourse, nodeList, true, false);
        }
    }

    //获取当前课程下的播放列表
    public List<GeneralNode> getPlayList(GeneralNode generalNode) {
        List<GeneralNode> playList = new ArrayList<>();
        // A node without a parent yields an empty list. Otherwise the list starts with a synthetic
        // entry holding only the parent's name and ID, followed by a copy of each sibling, the
        // tapped node included, with parentId set. The children of the parent reachable from each
        // copy are cleared.
        if (generalNode.getParent() != null) {
            //增加一个虚拟节点模拟父集结点
            GeneralNode parentNode = new GeneralNode();
            parentNode.setName(generalNode.getParent().getName());
            parentNode.setNodeId(generalNode.getParentId());
            playList.add(parentNode);
            for (GeneralNode node : generalNode.getParent().getChildren()) {
                GeneralNode node1 = node.copyObject();
                node1.setParentId(parentNode.getNodeId());
                node1.getParent().setChildren(null);
                playList.add(node1);
            }
        }
        return playList;
    }

    @Override
    public void playWap(GeneralNode generalNode) {
        // The recommended flag is sent as 1 or 0. mCurrentCourse must already be set, because its
        // course ID goes into the URL.
        String url = CourseUrlUtils.buildUrl(leafNodeUrlDefs, generalNode.getType(), mCurrentCourse.getCourseId(), generalNode.getIsRecommend() ? 1 : 0, generalNode.getNodeId());
        goWebView(url,generalNode.getType());
        saveWebRecord(generalNode);
        lastNodeId = generalNode.getNodeId();
        mAdapter.setSelectedNodeId(lastNodeId);
        mAdapter.refreshData();
    }

    @Override
    protected void playLive(final GeneralNode generalNode) {
        isForeEnter = false;
        int liveState = LiveUtils.getLiveState(generalNode.getAttachments());
        // Live state 1 only shows a toast, 4 shows the end toast, and 2 and 3 continue. Any other
        // value does nothing.
        if (liveState == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (liveState == 2 || liveState == 3) {
            // The selection is updated before the network checks, so a node stays selected even
            // when playback then fails for lack of network.
            mAdapter.setSelectedNodeId(generalNode.getNodeId());
            lastNodeId = generalNode.getNodeId();
            mAdapter.notifyDataSetChanged();
            // Download state 5 plays the local copy without network checks. The stored task is
            // looked up first by the built entity, then by live ID.
            if (generalNode.downLoadState == 5) {
                com.download.DownloadTask2 entity = getGKEntity(generalNode);
                com.download.DownloadManager2 downLoadGK = com.download.DownloadManager2.getInstance(getActivity());
                com.download.DownloadTask2 oldEntity = downLoadGK.findTask(entity);
                if (oldEntity == null)
                    oldEntity = downLoadGK.findTaskByLiveId(generalNode.getAttachments().getId());
                StudyRecord_Live currentLearningHistory = LiveUtils.createStudyRecord(generalNode);
                currentLearningHistory.learningSubjectId = generalNode.getLearningSubjectId();
                currentLearningHistory.setLiveId(generalNode.getAttachments().getId());
                currentLearningHistory.courseId = generalNode.getCourseId();
                LiveUtils.playDownloadedLive(getActivity(), currentLearningHistory, oldEntity, generalNode.getAttachments().getlType());
                saveWebRecord(generalNode);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // The same network rules as for video apply, except that free flow off Wi-Fi plays
                // directly. Accepting the dialog also sets isForeEnter.
                if (NetworkUtils.isWifi() || !UserUtils.isFreeFlow()) {
                    if (UserUtils.isAllowMobilePlay() || NetworkUtils.isWifi()) {
                        doPlayLive(generalNode);
                    } else {
                        String message = getString(R.string.no_wifi_play_hint);
                        new NormalDialog.Builder().setMessage(message)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isForeEnter = true;
                                        doPlayLive(generalNode);
                                    }
                                }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).build(getActivity()).show();
                    }
                } else {
                    doPlayLive(generalNode);
                }
            }
        } else if (liveState == 4) {
            toast(getString(R.string.live_toast_end));
        }
    }

    private void doPlayLive(GeneralNode generalNode) {
        int liveState = LiveUtils.getLiveState(generalNode.getAttachments());
        // Live state 2 requests type 1011 and every other state requests 1012. Playback itself
        // starts in handleMessage's 10041 case from the returned LiveParam.
        int liveType = liveState == 2 ? 1011 : 1012;
        prsenter.getLivePlayParam(generalNode.getAttachments().getConsumerType(), generalNode.getAttachments().getId(), liveType, generalNode.getAttachments().getlType(), generalNode, sharkModel, currentLearningSubjectId);
        saveWebRecord(generalNode);
    }

    @Override
    public void refushCourseState() {
        // The adapter selection is re-applied before the presenter refreshes the course state, and
        // this needs mCurrentCourse and nodeList to be loaded.
        mAdapter.setSelectedNodeId(lastNodeId);
        mAdapter.notifyDataSetChanged();
        prsenter.refushCourseState(mCurrentCourse, nodeList);
    }

    @Override
    public String getShareTimes() {
        // The share count is returned only when the share type is 1; any other type gives "",
        // which leaves sharing enabled in goPlay.
        return UserUtils.getShareType(orderNo, productId) == 1 ? UserUtils.getShareTimes(orderNo, productId) : "";
    }

    private void saveMapParams(GeneralNode generalNode) {
        //保存参数到数据库
        if (null != generalNode && null != generalNode.getAttachments()) {
            int liveId = generalNode.getAttachments().getId();
            // A live ID of 0 or below is only logged and nothing is stored. A null node or null
            // attachments are logged in the same way below.
            if (liveId <= 0) {
                Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(), "严重错误 liveid ==0");
            } else {
                // The values are serialized with Gson into one JSON string and stored against the
                // user ID and live ID. userType is always "1".
                Map<String, String> map = new HashMap<>();
                map.put("sid", UserUtils.getSid());
                map.put("consumerType", String.valueOf(generalNode.getAttachments().getConsumerType()));
                map.put("courseId", generalNode.getCourseId() + "");
                map.put("learningSubjectId", currentLearningSubjectId + "");
                map.put("liveId", generalNode.getAttachments().getId() + "");
                map.put("nodeId", generalNode.getNodeId() + "");
                // Without sharkModel, the values from the fragment arguments are used.
                map.put("orderNo", sharkModel != null ? sharkModel.getOrderNo() : orderNo);
                map.put("productId", (sharkModel != null ? sharkModel.getProductId() : productId) + "");
                map.put("productLine", (sharkModel != null ? sharkModel.getProductLine() : productLine) + "");
                map.put("seasonId", (sharkModel != null ? sharkModel.getSeasonId() : seasonId) + "");
                map.put("userType", "1");
                String requestParamsStr = new Gson().toJson(map);
                LiveParamRequestParamsHelper helper = new LiveParamRequestParamsHelper();
                helper.insertRequestParamsData(UserUtils.getUserId(), liveId, requestParamsStr);
            }
        } else {
            Log.d(GeneralBaseCourseNodeFragment.class.getSimpleName(), "严重错误 generalNode attachment == null");
        }
    }
}
