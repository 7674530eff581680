/*
 * Lists a product's live lessons and starts playback of the one the user taps. Bundle arguments
 * supply the product, user product and order identifiers; onActivityCreated builds the list and
 * attaches a presenter, and results come back through handleMessage (message 100 carries the
 * lives, which it flattens from their groups into one list) and onLiveParamLoaded. A tap is
 * filtered by lesson type and status, then routed to a finished local download, to a request for
 * room parameters, or to a confirmation dialog when only mobile data is available. The tapped
 * lesson's id, group and bean stay in fields, so buildStudyRecord and playRecord can use them
 * after the tap.
 */
package com.ixleria.android.zhitongche.weektask;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.callback.ActivityCreateCallback;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.model.LiveParamRequestParamsHelper;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.course.data.CourseListLocalSource;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.LiveUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.download.DownloadTask2;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekLiveFragment extends BaseFragment implements LiveCourseView, WeekLiveAdapter.OnLiveClickListener {

    /**
     * Set in onAttach and invoked once the views and presenter exist, so the host can act only
     * after the list is ready.
     */
    private ActivityCreateCallback callback;

    public static WeekLiveFragment newInstance(Bundle bundle) {
        WeekLiveFragment weekLiveFragment = new WeekLiveFragment();
        weekLiveFragment.setArguments(bundle);
        return weekLiveFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement
        // ActivityCreateCallback.
        callback = (ActivityCreateCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadArguments();
        }

    }

    /**
     * Missing keys fall back to 0 for the ids and "0" for the order number. sharkModel is read
     * only when the locally stored product list exists and has type 1; otherwise it stays null,
     * and that null reaches requestLiveParam and the study record's product name.
     */
    private void loadArguments() {
        Bundle mBundle = getArguments();
        productId = mBundle.getLong("product_id", 0);
        userProductId = mBundle.getLong("user_product_id", 0);
        orderNo = mBundle.getString("orderNo", "0");
        CourseListLocalSource localSource = new CourseListLocalSource(UserUtils.getUserId());
        ProductList productList = localSource.findProductList(userProductId);
        if (productList != null && productList.getType() == 1) {
            sharkModel = productList.getSharkModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week_live, container,false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initPresenter();
        if (callback != null) {
            this.callback.onActivityCreate();
        }
    }

    /**
     * getView() must be non-null, so this only works after onCreateView has returned a layout;
     * onActivityCreated guarantees that order.
     */
    private void initViews(){
        recyclerView = (RecyclerView) this.getView().findViewById(R.id.recyclerview);
        emptyView = (EmptyView)this.getView().findViewById(R.id.empty_view);
        adapter = new WeekLiveAdapter(getActivity());
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this.getActivity()));
        recyclerView.setAdapter(adapter);
        // With no item animator, setLives refreshes rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter.setUserProductId(userProductId);
        adapter.setFromType(1012);
        adapter.setOnLiveClickListener(this);
    }

    /**
     * The field is typed as LiveCoursePresenter but holds a LiveCoursePresenter2; attachView
     * registers this fragment as its view, and onDestroy detaches it again.
     */
    private void initPresenter(){
        presenter = new LiveCoursePresenter2();
        presenter.attachView(this);
    }

    /**
     * lives must be non-null. An empty list only swaps in the empty view and does not touch the
     * adapter, so the adapter keeps its previous rows while hidden.
     */
    public void showLives(List<LiveBean> lives) {
        this.liveList = lives;
        if (liveList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setLives(liveList);
        }
    }

    @Override
    public void onLiveClick(LiveBean bean, DownloadTask2 downloadTask2) {
        if (bean != null){
            // Reset on every tap so an earlier confirmation is not passed on to the next live
            // room.
            mobileDataConfirmed = false;
            // These fields are set before the type checks, so even a rejected tap replaces the
            // remembered lesson.
            this.liveId = bean.getId();
            this.liveGroupId = bean.getGroupId();
            final int status = bean.getStatus();
            selectedLive = bean;
            // Lessons with lType 2 are refused when pushFlowType is 1, or when pushFlowType is 0
            // and status is 2; for example lType 2, pushFlowType 0, status 3 passes on to the
            // download check.
            if (bean.getlType() == 2 && bean.getPushFlowType() == 1) {
                toast(getString(R.string.live_not_support));
                return;
            }
            if (bean.getlType() == 2 && bean.getPushFlowType() == 0 && status == 2){
                toast(getString(R.string.live_not_support));
                return;
            }

            // a fully downloaded task (status 5) is played back locally
            DownloadTask2 localTask = adapter.getLocalTask(downloadTask2);
            // A local play needs no network, so it is tried before the connectivity checks.
            if (localTask != null && localTask.getStatus() == 5) {
                playRecord(localTask, bean.getlType());
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                toast(getString(R.string.net_error));
                return;
            }
            // Together with the next check this plays on Wi-Fi or whenever mobile playback is
            // allowed; for example on mobile data with playback not allowed, both tests fail and
            // the dialog is shown.
            if (!NetworkUtils.isWifi() && UserUtils.isMobileNetworkPlayAllowed()) {
                playLive(status, bean);
                return;
            }
            if (UserUtils.isMobileNetworkPlayAllowed() || NetworkUtils.isWifi()) {
                playLive(status, bean);
                return;
            }
            String message = getString(R.string.no_wifi_play_hint);
            new NormalDialog.Builder().setMessage(message)
                    .setPositiveText(getString(R.string.dialog_yes))
                    .setNegativeText(getString(R.string.dialog_no))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Records the user's consent so onLiveParamLoaded hands it to
                            // LiveUtils.openLiveRoom.
                            mobileDataConfirmed = true;
                            playLive(status, bean);
                        }
                    })
                    .setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }).build(getActivity()).show();
        }
    }

    /**
     * Status 1 only shows a not-started toast, status 2 requests room parameters with type 1011,
     * and status 3 requests them with type 1012 only if replay is supported; any other status does
     * nothing.
     */
    private void playLive(final int status, final LiveBean bean) {
        if (status == 1){
            toast(getString(R.string.live_toast_not_start));
        }else if (status == 2){
            presenter.requestLiveParam(bean.getConsumerType(),bean.getId(),bean.getGroupId(), 1011, bean.getlType(),sharkModel);
        }else if (status == 3){
            if (bean.isSupportReplay()) {
                presenter.requestLiveParam(bean.getConsumerType(),bean.getId(),bean.getGroupId(), 1012, bean.getlType(),sharkModel);
            } else {
                toast(getString(R.string.live_toast_end));
            }
        }
    }


    @Override
    public void loadLives(int currentPage) {
        // Delegates straight to the presenter, passing the order number and product id read from
        // the arguments.
        presenter.loadLives(currentPage,orderNo,productId);
    }

    /**
     * Uses the liveId field for the sep value, so it must follow onLiveClick. Any exception,
     * including one from parsing the task's class id, is reported as a toast instead of
     * propagating.
     */
    public void playRecord(DownloadTask2 task, int lType) {
        try {
            LiveParamRequestParamsHelper paramsHelper = new LiveParamRequestParamsHelper();
            String sep = paramsHelper.getSep(UserUtils.getUserId(), liveId);
            RoomParams roomParams = new RoomParams();
            roomParams.classId = NetworkUtils.parseClassId(task.getClassId());
            roomParams.customer = "xdf";
            roomParams.sep = sep;
            // playMode 2 together with the local path selects playback from the downloaded file.
            roomParams.playMode = 2;
            roomParams.loaclPlayPath = task.getLocalPath();
            roomParams.isOnlyWifiPlay = !UserUtils.isMobileNetworkPlayAllowed();
            // clientType is set only for lType 2 and otherwise keeps its RoomParams default.
            if (lType == 2) {
                roomParams.clientType = 2;
            }
            RoomUtils.startPlayBackClass(getActivity(), roomParams);
        } catch (Exception e) {
            toast(getString(R.string.live_local_error));
            e.printStackTrace();
        }
    }

    @Override
    public void toast(String content) {
        // When detached the application-level toast is used; when attached but
        // getCommonPperation() returns null, nothing is shown.
        if (getActivity() == null)
            BaseApplication.toast(content);
        else if (getCommonPperation() != null) {
            getCommonPperation().showToast(content);
        }
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent2) {
        int what = messageEvent2.what;
        // what 100 carries the lives loaded by loadLives, in groups: the week shows them all.
        if (what == 100) {
            List<LiveBean> lives = new ArrayList<>();
            // Assumes obj is a LiveCourseResponse. A null group list yields an empty list and so
            // the empty view; each group's getLives() must be non-null for addAll.
            List<LiveGroup> groups = ((LiveCourseResponse) messageEvent2.obj).getObj().getLiveGroupList();
            if (groups != null) {
                for (LiveGroup group : groups) {
                    lives.addAll(group.getLives());
                }
            }
            showLives(lives);
        }
    }

    /**
     * Describes the most recently tapped lesson; if none was tapped, the video name and times stay
     * unset and the ids keep their defaults of 0.
     */
    public StudyRecord_Live buildStudyRecord(){
        StudyRecord_Live record = new StudyRecord_Live();
        record.setUserId(UserUtils.getUserId());
        record.setUserProductId(userProductId);
        record.productName = sharkModel != null ? sharkModel.getName() : null;
        record.liveGroupId = liveGroupId;
        record.productId = productId;
        if (selectedLive != null){
            record.videoName = selectedLive.getName();
            record.endTime = selectedLive.getEndTime();
            record.startTime = selectedLive.getStartTime();
        }
        return record;
    }

    @Override
    public void onLiveParamLoaded(LiveParam param, int type, int liveId, int lType) {
        // Returns silently once the fragment is detached, since the room needs an activity to
        // start from.
        if (getActivity() == null) {
            return;
        }
        // Only provider type 3 opens a room; any other provider gets a toast and no room.
        if (param.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));
            return;
        }

        LiveUtils.openLiveRoom(getActivity(), buildStudyRecord(),param,liveId,type,lType,mobileDataConfirmed);
        // After opening the room it asks the presenter to load the lives again.
        loadLives(liveId);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and presenter are null-checked because onDestroy can run without
        // onActivityCreated having built them.
        if (adapter != null){
            adapter.release();
        }
        if (presenter != null) {
            // Detaching before clearing the reference stops the presenter from calling back into a
            // destroyed fragment.
            presenter.detachView();
            presenter = null;
        }
        // Ends the separate live process by its name whenever this fragment is destroyed.
        NetworkUtils.killProcess("com.ixleria.android:live");
    }

    private WeekLiveAdapter adapter;
    private LiveCoursePresenter presenter;
    private List<LiveBean> liveList;
    private EmptyView emptyView;
    private RecyclerView recyclerView;

    /**
     * Both stay 0 until the first tap on a lesson.
     */
    private int liveId = 0;
    private int liveGroupId = 0;
    private LiveBean selectedLive;
    private long userProductId, productId;
    private String orderNo;
    private SharkModel sharkModel;
    /**
     * True only after the user accepts the mobile-data dialog for the current tap.
     */
    private boolean mobileDataConfirmed = false;
}
