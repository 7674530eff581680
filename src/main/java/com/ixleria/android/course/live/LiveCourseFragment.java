/*
 * Shows a product's live lessons as an expandable list of groups and starts live, replay or
 * downloaded playback when a lesson is tapped. onCreate reads the arguments, onActivityCreated
 * builds the adapter and asks the presenter for the course list, and handleMessage receives the
 * list as event 100, fills the adapter and expands the group holding a lesson that is on air. A
 * lesson click runs the network and mobile-data checks, then startPlayback completes sharkModel
 * and asks the presenter for live parameters. The click also stores liveId, the group id, the
 * product ids and selectedLive, which onLiveParamLoaded and buildStudyRecord read later, so a
 * click must come before its parameter callback.
 */
package com.ixleria.android.course.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.DownloadTask2;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.listener.ActivityMessageListener;
import com.ixleria.android.course.live.adapter.LiveGroupAdapter;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's click listener and as the presenter's view, so both the list and the
 * network results call back into this one object.
 */
public class LiveCourseFragment extends BaseFragment implements LiveGroupAdapter.LiveItemListener, LiveCourseView {

    private RecyclerView recyclerView;
    private LiveGroupAdapter adapter;
    private EmptyView emptyView;

    //服务器端课程返回数据
    private List<LiveGroup> liveGroups = new ArrayList<>();
    private long userProductId;
    private long productId;
    private String orderNo;
    private int seasonId;
    private int productLine;
    private long subjectId;
    private long courseId;
    private String title;
    private int courseType;//课程类型：点播课还是直播课

    private LiveCoursePresenter presenter;

    /**
     * Stays null when the host activity does not implement ActivityMessageListener, because
     * onAttach swallows the failed cast; handleMessage then skips forwarding.
     */
    private ActivityMessageListener activityListener;

    /**
     * Taken from the arguments and may be absent; every path that reads it first creates one from
     * productLine and seasonId when it is null.
     */
    private SharkModel sharkModel;
    /**
     * Reset to false on each lesson click and set to true only when the user confirms the no-wifi
     * dialog; it is passed to the live room when it opens.
     */
    private boolean allowMobileData;

    public static LiveCourseFragment newInstance(Bundle bundle) {
        LiveCourseFragment fragment = new LiveCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activityListener = (ActivityMessageListener) context;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
    }

    /**
     * Missing keys fall back to defaults: orderNo becomes "0", the ids and the numeric fields
     * become 0, and sharkModel becomes null.
     */
    private void readArguments() {
        Bundle b = getArguments();
        courseType = b.getInt("course_type");
        title = b.getString("title", "");
        productId = b.getLong("product_id", 0);
        userProductId = b.getLong("user_product_id", 0);
        orderNo = b.getString("orderNo", "0");
        seasonId = b.getInt("seasonId", 0);
        productLine = b.getInt("productLine", 0);
        subjectId = b.getLong("subjectId");
        courseId = b.getLong("course_id");
        sharkModel = (SharkModel) b.getSerializable("sharkModel");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Must run before loadData, because the response handler writes to the adapter, recyclerView
     * and emptyView created here.
     */
    private void initViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        emptyView = (EmptyView) getView().findViewById(R.id.empty_view);
        adapter = new LiveGroupAdapter(getActivity(), liveGroups);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        adapter.setUserProductId(userProductId);
        if (courseType == 1012) {
            adapter.setSeasonId(0);
            adapter.setProductLine(0);
        } else {
            adapter.setSeasonId(seasonId);
            adapter.setProductLine(productLine);
        }
        adapter.setCourseType(courseType);
        adapter.setSubjectId(subjectId);
        adapter.setLiveItemListener(LiveCourseFragment.this);
    }

    /**
     * Only valid after onActivityCreated; before initViews has run, recyclerView is still null.
     */
    public void disableNestedScrolling() {
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void loadData() {
        // The presenter is attached before the request so that the response can reach
        // handleMessage; showLoading covers the wait.
        presenter = new LiveCoursePresenter2();
        presenter.attachView(this);
        showLoading();
        presenter.loadLiveCourses(courseType, UserUtils.getUserId(), userProductId, productId, orderNo, seasonId, productLine, title, true);
    }

    /**
     * Does nothing before the presenter exists or after onDestroy has cleared it, and it reuses
     * the argument values read in onCreate.
     */
    public void reloadData() {
        if (presenter != null)
        presenter.loadLiveCourses(courseType, UserUtils.getUserId(), userProductId, productId, orderNo, seasonId, productLine, title, true);
    }

    /*
     *  直接通过click回调来启动直播或者回放播放页面。
      */
    @Override
    public void onLiveClick(LiveBean liveBean, int groupId, String orderNo, long productId, long userProductId, String liveGroupId, DownloadTask2 task) {
        if (liveBean != null) {
            // The ids and product values stored here come from the clicked row, and
            // buildStudyRecord and onLiveParamLoaded read them once the asynchronous parameter
            // request returns.
            allowMobileData = false;
            liveId = liveBean.getId();
            // The int groupId, not the String liveGroupId argument, is stored as liveGroupId, and
            // buildStudyRecord writes it into the study record.
            this.liveGroupId = groupId;
            livePlayProductId = productId;
            liveUserProductId = userProductId;
            int status = liveBean.getStatus();
            // Lessons with lType 2 are refused when pushFlowType is 1, or when pushFlowType is 0
            // and the lesson is on air (status 2); every other combination goes on to playback.
            if (liveBean.getlType() == 2 && liveBean.getPushFlowType() == 1) {
                toast(getString(R.string.live_not_support));
            } else if (liveBean.getlType() == 2 && liveBean.getPushFlowType() == 0 && status == 2) {
                toast(getString(R.string.live_not_support));
            } else {
                // A download task in state 5 plays from local storage without any network check;
                // sharkModel is created first because buildStudyRecord dereferences it.
                DownloadTask2 downT = adapter.findDownloadTask(task);
                if (downT != null && downT.getState() == 5) {// 已下载
                    if (sharkModel == null) {
                        sharkModel = new SharkModel();
                        sharkModel.setProductLine(productLine);
                        sharkModel.setSeasonId(seasonId);
                    }
                    StudyRecord_Live studyRecord = buildStudyRecord(liveBean);
                    LiveUtils.playDownloadedLive(getActivity(), studyRecord, downT, liveBean.getlType());
                } else { //在线播放还是下载状态
                    // On mobile data the player starts at once if mobile playback is allowed,
                    // shows a confirm dialog if the hint is still enabled, and otherwise plays
                    // directly, as it also does on wifi.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        toast(getString(R.string.net_error));
                    } else if (!NetworkUtils.isWifi() && UserUtils.isMobileNetworkPlayAllowed()) {
                        startPlayback(liveBean, status, groupId, orderNo, productId, userProductId);
                    } else if (!UserUtils.isMobileNetworkHintDisabled() && !NetworkUtils.isWifi()) {
                        String msg = getString(R.string.no_wifi_play_hint);
                        new NormalDialog.Builder()
                                .setMessage(msg)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        allowMobileData = true;
                                        startPlayback(liveBean, status, groupId, orderNo, productId, userProductId);
                                    }
                                })
                                .setNegativeClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                    }
                                })
                                .build(getActivity())
                                .show();
                    } else {
                        startPlayback(liveBean, status, groupId, orderNo, productId, userProductId);
                    }

                }

            }
        }
    }

    /**
     * Only fills the sharkModel fields that are still blank or 0, so values from the arguments win
     * over the click values; for example, a productId of 7 from the arguments stays 7 even when
     * the row passes 9.
     */
    private void startPlayback(LiveBean liveBean, int status, int groupId, String orderNo, long productId, long userProductId) {
        /**
         * 追加当前播放的播放器参数完整性。
         */
        if (sharkModel == null) {//如果为空，则新建模型
            sharkModel = new SharkModel();
            sharkModel.setProductLine(productLine);
            sharkModel.setSeasonId(seasonId);
        }
        if (TextUtils.isEmpty(sharkModel.getOrderNo())) {
            sharkModel.setOrderNo(orderNo);
        }
        if (sharkModel.getProductId() == 0) {
            sharkModel.setProductId(productId);
        }
        if (sharkModel.getUserProductId() == 0) {
            sharkModel.setUserProductId(userProductId);
        }

        // Kept so that onLiveParamLoaded can build the study record for this same lesson once the
        // parameters arrive.
        selectedLive = liveBean;
        // Status 1 only shows a toast; status 2 requests parameters with type 1011, and status 3
        // requests them with type 1012 only when the lesson supports replay.
        if (status == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (status == 2) {//直播播放
            presenter.requestLiveParam(liveBean.getConsumerType(), liveBean.getId(), groupId, 1011, liveBean.getlType(), sharkModel);
        } else if (status == 3) {
            if (liveBean.isSupportReplay()) { //直播课程存在录制时播放回放。而直播课程没有回放已经处理
                presenter.requestLiveParam(liveBean.getConsumerType(), liveBean.getId(), groupId, 1012, liveBean.getlType(), sharkModel);
            } else {
                toast(getString(R.string.live_toast_end));
            }
        }
    }

    @Override
    public void onSaveReplayParams(LiveBean liveBean, int groupId, String orderNo, long productId, long userProductId, String liveGroupId, DownloadTask2 task) {
        /**
         * 缓存当前带入通信关系的参数化模型。
         */
        if (sharkModel == null) {//如果为空，则新建模型
            sharkModel = new SharkModel();
            sharkModel.setProductLine(productLine);
            sharkModel.setSeasonId(seasonId);
        }
        if (TextUtils.isEmpty(sharkModel.getOrderNo())) {
            sharkModel.setOrderNo(orderNo);
        }
        if (sharkModel.getProductId() == 0) {
            sharkModel.setProductId(productId);
        }
        if (sharkModel.getUserProductId() == 0) {
            sharkModel.setUserProductId(userProductId);
        }

        selectedLive = liveBean;
        if (liveBean.getStatus() == 3) {//结束的直播
            if (liveBean.isSupportReplay()) {
                saveRequestParams(liveBean.getConsumerType(), liveBean.getId(), groupId, liveBean.getlType(), sharkModel);//保存请求地址的livebean的属性参数。
            }
        }
    }

    @Override
    public void onReplayItemClick(int position, List<LiveItem> list) {
        LiveItem item = list.get(position);
        if (item.getType() == 2) {
            if (!NetworkUtils.isNetworkAvailable()) {
                toast(getString(R.string.net_error));
            } else if (!NetworkUtils.isWifi() && UserUtils.isMobileNetworkPlayAllowed()) {
                playReplayVideos(position, list, true);
            } else if (!UserUtils.isMobileNetworkHintDisabled() && !NetworkUtils.isWifi()) {
                String msg = getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder()
                        .setMessage(msg)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                playReplayVideos(position, list, true);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                            }
                        })
                        .build(getActivity())
                        .show();
            } else {
                playReplayVideos(position, list, false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void playReplayVideos(int position, List<LiveItem> list, boolean is3g4g) {
        LiveItem item = list.get(position);
        List<Video> videoList = new ArrayList<>();
        for (LiveItem liveItem : list) {
            // Each URL is built with the current time, so every entry in the list gets a freshly
            // built URL on each open.
            String videoUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0, 0, liveItem.getVideoID(), liveItem.getHlsType(), 0, false, true);
            //视频播放实体对象
            Video video = new Video();
            video.url = videoUrl;
            video.isNativeVideo = false;
            video.name = liveItem.getName();
            video.videoId = liveItem.getItemId(); //移动端服务中 播放记录接口使用
            // An item id that is not numeric leaves nodeId at its default value, and the video is
            // still added.
            try {
                //原有旧产品积分系统服务中 播放记录接口使用
                video.nodeId = Long.parseLong(liveItem.getItemId());
            }catch (Exception e){

            }
            video.userId = UserUtils.getUserId();
            videoList.add(video);
        }
        VideoList mVideoList = new VideoList();
        mVideoList.setVideoList(videoList);
        Bundle b = new Bundle();
        // The player receives the raw LiveItem list and the selected item's video ID, plus the
        // fragment's userProductId, and it is opened for a result with request code 0.
        b.putBoolean("is_allow_3g4g", is3g4g);
        b.putSerializable("node_list", (Serializable) list);
        b.putLong("node_select_id", item.getVideoID());
        b.putLong("user_product_id", userProductId);
        getCommonPperation().openActivityForResult(DoubleTeacherVideoFullScreenActivity.class, 0, b);
    }

    /**
     * 登录讯能云回调 判断直播教室
     *
     * @param liveId
     */
    @Override
    public void onCheckLiveRoom(int liveId) {
       // Uses the orderNo and productId read from the arguments, not the values from the clicked
       // row.
       presenter.checkLiveRoom(liveId, orderNo, productId);
    }

    /**
     * A detached fragment falls back to the application-level toast; when attached, nothing is
     * shown if getCommonPperation returns null.
     */
    @Override
    public void toast(String info) {
        if(getActivity() == null){
            BaseApplication.toast(info);
        }else {
            if(getCommonPperation()!= null) {
                getCommonPperation().showToast(info);
            }
        }
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        // Every event is forwarded to the host activity first, whatever its what code.
        if (activityListener != null) {
            activityListener.onMessage(event);
        }
        switch (event.what) {
            case 100: {
                LiveCourseResponse response = (LiveCourseResponse) event.obj;
                // A null response, a missing obj, or a null or empty group list shows the empty
                // view and hides the list.
                if (response == null || response.getObj() == null || response.getObj().getLiveGroupList() == null || response.getObj().getLiveGroupList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    toast(getString(R.string.live_course_empty));
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    liveGroups = response.getObj().getLiveGroupList();
                    adapter.setLiveGroups(liveGroups, false);
                    if (liveGroups == null) {
                        break;
                    }
                    // A single group is always expanded. With several groups, the first lesson
                    // with status 2 expands its group and scrolls to i + j + 1 (group index 1,
                    // child index 2 gives position 4), and the method returns at once.
                    if (liveGroups.size() == 1) {
                        adapter.expandParent(0);
                    } else {
                        //找到正在进行的那一节直播课
                        for (int i = 0; i < liveGroups.size(); i++) {
                            List<LiveBean> childList = liveGroups.get(i).getChildList();
                            if (childList == null) {
                                continue;
                            }
                            for (int j = 0; j < childList.size(); j++) {
                                LiveBean topicBean = childList.get(j);
                                int status = topicBean.getStatus();
                                if (status == 2) {//这一节正在直播
                                    adapter.expandParent(liveGroups.get(i));
                                    recyclerView.scrollToPosition(i + j + 1);
                                    // The host is told to hide its no-live hint only when such a
                                    // lesson is found and the host is a LiveCourseActivity.
                                    if(getActivity() != null && getActivity() instanceof LiveCourseActivity){
                                        ((LiveCourseActivity) getActivity()).showNoLiveHint(false);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

    }

   /**
    * Both branches dereference sharkModel, so it must already exist; every caller in this class
    * creates it before calling.
    */
   public StudyRecord_Live buildStudyRecord(LiveBean liveBean) {
       StudyRecord_Live live = new StudyRecord_Live();
       if (liveBean == null) {
            live.setUserId(UserUtils.getUserId());
            live.setUserProductId(userProductId);
            live.productName = sharkModel.getName();
        } else {
            live.setUserId(UserUtils.getUserId());
                   // The click's userProductId is used only when sharkModel holds 0 for it.
                   if(sharkModel.getUserProductId() ==0) {
                       live.setUserProductId(liveUserProductId);
                   }else {
                       live.setUserProductId(sharkModel.getUserProductId());
                   }
            live.videoName = liveBean.getName();
            live.orderNo = sharkModel.getOrderNo();
            live.productName = sharkModel.getName();
            live.productLine = productLine;
            live.seasonId = seasonId;
            if(courseId > 0){
                live.courseId = courseId;
            }
            //优先使用播放时传入的productId
            live.productId = livePlayProductId == 0 ? productId : livePlayProductId;
            live.liveGroupId = liveGroupId;
            live.setLiveId(liveBean.getId());
            live.endTime = liveBean.getEndTime();
            live.startTime = liveBean.getStartTime();
        }
        return live;
    }

    /**
     * Hold the last clicked lesson and its ids between the click and the asynchronous parameter
     * callback; setLiveIds can also overwrite the two ids.
     */
    private int liveId = 0;
    private int liveGroupId = 0;
    private long livePlayProductId = 0;
    private long liveUserProductId = 0;
    private LiveBean selectedLive;

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int type, int liveId, int lType) {
        if (getActivity() != null) {
            // The room opens only for providerType 3, and checkLiveRoom then runs for the live.
            // When the fragment is detached, the result is dropped.
            if (liveParam.getObj().getProviderType() != 3) {
                toast(getString(R.string.live_not_gk));
            } else {
                // selectedLive is the lesson stored by startPlayback, so the record describes the
                // lesson whose parameters were requested.
                LiveUtils.openLiveRoom(getActivity(), buildStudyRecord(selectedLive), liveParam, liveId, type, lType, allowMobileData);
                onCheckLiveRoom(liveId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the adapter and detaches the presenter so that late responses stop reaching
        // this view, then asks NetworkUtils to kill the process named with the ":live" suffix.
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        NetworkUtils.killProcess("com.ixleria.android:live");
    }

    protected void setLiveIds(int remoteLiveId, int remoteLiveGroupId) {
        liveGroupId = remoteLiveGroupId;
        liveId = remoteLiveId;
    }

    //保存请求直播地址的参数
    private void saveRequestParams(int consumerType, int id, int liveGroupId, int lType, SharkModel mSharkModel) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserUtils.getSid());
        params.put("consumerType", String.valueOf(consumerType));
        params.put("liveId", id+"");
        params.put("liveGroupId", liveGroupId+"");
        params.put("orderNo", mSharkModel.getOrderNo());
        params.put("productId", mSharkModel.getProductId() + "");
        params.put("productLine", mSharkModel.getProductLine() + "");
        params.put("seasonId", mSharkModel.getSeasonId() + "");
        params.put("userType", 1+"");
        Gson g = new Gson();
        String jsonParams = g.toJson(params);

        new LiveParamRequestParamsHelper().insertRequestParamsData(UserUtils.getUserId(), id, jsonParams);
    }

}
