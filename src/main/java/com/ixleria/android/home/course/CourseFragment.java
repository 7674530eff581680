/*
 * Shows a signed-in user's courses in a pull-to-refresh list with a recent-live header and a
 * last-learning panel. A tapped course opens the screen chosen by its model class, course type,
 * status and pending steps. Loaded data comes back through handleMessage as numeric codes.
 * updateCourses replaces courseList, then moves overdue and hidden SharkModel rows into side lists
 * whose sizes become the main menu badges. Sign, archives, admission and order-status callbacks
 * change a row in courseList and run onItemClick on it again. While resumed, a one-second interval
 * shows the count of download tasks.
 */
package com.ixleria.android.home.course;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.chuguobj.home.ChuGuoBJHomeActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2019JuHeActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.model.K12Product;
import com.ixleria.android.course.pureservice.GeneralPureServiceActivity;
import com.ixleria.android.course.pureservice.IxleriaPureServiceActivity;
import com.ixleria.android.course.sharevideo.ShareVideoListActivity;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.home.course.hidecourse.HideCourseActivity;
import com.ixleria.android.home.course.overduecourse.OverdueCourseActivity;
import com.ixleria.android.home.course.popup.CoursePopupManager;
import com.ixleria.android.home.course.presenter.CourseListPresenter;
import com.ixleria.android.home.course.presenter.CourseListView;
import com.ixleria.android.home.course.unavailable.OverdueActivity;
import com.ixleria.android.home.course.unavailable.recovery.RecoveryActivity;
import com.ixleria.android.home.course.view.RecentlyLiveView;
import com.ixleria.android.home.course.view.RecentlyStudyView;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.LastLearningResponse;
import com.ixleria.android.model.RecentlyLiveResponse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.User;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.oldclass.course.IxleriaCourseActivity;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.EvaluationAppDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.TopHideDialog;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.bga.BGABadgeViewUtil;
import com.ixleria.android.view.popupwindow.ItemMenuPopupWindow;
import com.ixleria.android.view.popupwindow.MainMenuPopupWindow;
import com.ixleria.android.view.recyclerview.XRecyclerView;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.stats.StatsTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for both presenters and as the listener for row taps, each row's more button
 * and both popup menus, so all these callbacks read and change the shared courseList by position.
 */
public class CourseFragment extends BaseFragment implements ItemClickListener, LiveCourseView, CourseListView,
        CourseViewHolder.MoreMenuListener, ItemMenuPopupWindow.OnMenuItemClickListener, MainMenuPopupWindow.OnItemClickListener {

    private XRecyclerView courseRecyclerView;
    /**
     * updateCourses replaces this with each list the presenter delivers and hands it to the
     * adapter with setItems before overdue and hidden rows are removed from this same object.
     * Every position taken by onItemClick, the completion callbacks and the row menus indexes this
     * list after that removal.
     */
    private List<Object> courseList = new ArrayList<>();
    /**
     * Hidden SharkModel rows: rebuilt by extractHideCourses, grown by moveSelectedToHidden, and
     * sent whole to the hidden-course screen. The field keeps the ArrayList from its initializer,
     * so the Serializable cast in openHideCourseList holds.
     */
    private List<Object> hideList = new ArrayList<>();
    /**
     * Overdue SharkModel rows (course status 4), rebuilt by extractOverdueCourses and sent to the
     * overdue-course screen.
     */
    private List<Object> overdueList = new ArrayList<>();
    private RecentlyStudyView recentlyStudyView;
    private RecentlyLiveView recentlyLiveView;
    private CourseListAdapter courseAdapter;

    private LinearLayout emptyCourseLayout;

    private LinearLayout netErrorLayout;

    private TextView hideTextView;
    private LinearLayout hideLayout;
    private TopHideDialog topHideDialog;
    private CourseListPresenter coursePresenter;
    private LiveCoursePresenter livePresenter;

    // 空态
    private LinearLayout emptyContainer1Layout;
    private LinearLayout emptyContainer2Layout;


    /**
     * Badge counts shown in the main menu. They match the side list sizes after each
     * updateCourses, and hideCount also rises by one on each moveSelectedToHidden.
     */
    private int hideCount = 0;
    private int overdueCount = 0;
    private View itemMenuView;
    private ItemMenuPopupWindow itemMenuPopupWindow;
    private View mainMenuView;
    private MainMenuPopupWindow mainMenuPopupWindow;
    private ImageView menuImageView;
    private TextView welcomeTextView;
    private TextView loadingTaskNumberView;

    /**
     * Decides whether the main menu shows its share-course entry; set by message 10025 and by
     * markWatchingShareCourse, and read on each showMainMenu.
     */
    private boolean isHaveShareCourse = false;
    /**
     * The interval subscription from startTaskCountdown; created in onResume and disposed in
     * onPause.
     */
    private Disposable d;

    //标识是否需要滚动到制定的课程，以便后续数据加载完毕再次尝试
    private long intentOrderId = 0;
    /**
     * With intentOrderId, which holds a userProductId, these form a pending target. updateCourses
     * retries it while intentOrderId or intentSeasonId is non-zero, and scrollToCourse sets all
     * three back to zero.
     */
    private int intentSeasonId = 0;
    private int intentProductLine = 0;
    /**
     * Counts the two answers, messages 10001 and 10025, that must both arrive before the pending
     * tip is shown. Each one decrements it, so the second to arrive brings it to 0 and can show
     * the tip. Later arrivals go below 0, also pass the check and show whatever text they add.
     */
    private int requestCount = 2;
    /**
     * HTML tip text built from both answers. 10001 prepends its extra and 10025 appends its own,
     * so with course text "A" and share text "B" the result is "AB" in either arrival order.
     * Cleared once shown.
     */
    private String distanceArriveTextForHomeTip = "";

    /**
     * 实例化
     *
     * @return 实例
     */
    public static CourseFragment newInstance() {
        // The arguments are an empty Bundle.
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // Each start with a network records the current second as the last-online time; without a
        // network, the gap since then decides whether the user must log in again.
        if (NetworkUtils.isNetworkAvailable()) {
            UserUtils.setLastOnlineTime(DateUtils.nowSecond());
        } else {
            // 当用户30天未联网的时候，需要去登录界面
            long day = (DateUtils.nowSecond() - UserUtils.getLastOnlineTime()) / (24 * 60 * 60);
            // Whole days come from integer division. A gap of 2,592,005 seconds gives 30 and
            // forces login, while 2,591,999 seconds gives 29 and the fragment stays. Login opens
            // with login_type 20002 and the host activity finishes, so back does not return to it.
            if (day >= 30) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle paramBundle = new Bundle();
                paramBundle.putInt("login_type", 20002);
                intent.putExtras(paramBundle);
                getActivity().startActivity(intent);
                getActivity().finish();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the toolbar below the status bar and switches the status bar to dark text.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        ImmersionBar.with(getActivity()).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log("--------------onActivityCreated------------------");

        // initViews must run first. initPresenters hands livePresenter to recentlyLiveView, which
        // initViews builds, and the layout manager, loading listener and adapter all need the
        // recycler it finds.
        initViews();
        // 布局管理器
        initLayoutManager();
        // 初始化上拉加载 下拉刷新监听器
        initLoadingListener();

        initAdapter();
        initPresenters();

        // 获取数据
        if (UserSession.hasSavedUser()) {
            // A saved user without a token counts as an expired login: login opens with request
            // 10005, and the return skips the loads and showUserName.
            if (TextUtils.isEmpty(UserUtils.getToken())) {
                // 登录过期，返回登录
                getCommonPperation().openActivityForResult(LoginActivity.class, 10005);
                return;
            } else {
                // Startup and reloadData pass true as the second argument of loadCoursesFiltered;
                // every other call here passes false. Only this startup sequence also asks for the
                // evaluation prompt.
                showLoading();
                coursePresenter.loadCoursesFiltered(true, true);//先获取缓存
                coursePresenter.checkWatchShareCourse();//获取接口数据
                coursePresenter.checkEvaluationPop();
                coursePresenter.loadRecentlyLive(true,true);
                coursePresenter.loadLastLearning();
            }
        }

        // Runs even without a saved user; showUserName writes nothing when no user loads.
        showUserName();
    }

    /**
     * Both presenters take this fragment as their view until onDestroy detaches them.
     * recentlyLiveView gets the live presenter, and onLiveParamLoaded, the LiveCourseView
     * callback, passes loaded live parameters back to that header.
     */
    private void initPresenters() {
        // mvp
        coursePresenter = new CourseHomePresenter();
        coursePresenter.attachView(this);
        livePresenter = new LiveCoursePresenter2();
        livePresenter.attachView(this);
        recentlyLiveView.setPresenter(livePresenter);
    }

    private void initViews() {
        courseRecyclerView = getView().findViewById(R.id.recy_course);
        emptyCourseLayout = getView().findViewById(R.id.ll_course_empty);
        netErrorLayout = getView().findViewById(R.id.ll_net_error);
        hideTextView = getView().findViewById(R.id.txt_hide);
        hideLayout = getView().findViewById(R.id.ll_hide);
        recentlyStudyView = getView().findViewById(R.id.rv_recently_study);

        emptyContainer1Layout = getView().findViewById(R.id.ll_empty_view_container1);
        emptyContainer2Layout = getView().findViewById(R.id.ll_empty_view_container2);
        // The recent-live header is built in code and added as a recycler header, so it scrolls
        // above the course rows. Its visibility state also picks the empty-state container in
        // updateEmptyView.
        recentlyLiveView = new RecentlyLiveView(getActivity());
        courseRecyclerView.addHeaderView(recentlyLiveView);

        topHideDialog = new TopHideDialog();
        // These four clicks all go to onClick, keyed by view id.
        getView().findViewById(R.id.btn_reload).setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        getView().findViewById(R.id.fl_menu_main_more).setOnClickListener(this);
        getView().findViewById(R.id.fl_download_manager).setOnClickListener(this);

        menuImageView = getView().findViewById(R.id.iv_menu_main_more);

        welcomeTextView = getView().findViewById(R.id.tv_welcome_to_study_center);
        loadingTaskNumberView = getView().findViewById(R.id.tv_loading_task_number);
    }

    /**
     * Greets with "Hi," and the nickname, or with the default hello string when the nickname is
     * empty. Nothing changes when the view is missing or no user is stored.
     */
    private void showUserName() {
        if (welcomeTextView != null) {
            User user = UserSession.loadUser();
            if (user != null) {
                String nickName = user.getNick_name();
                if (!TextUtils.isEmpty(nickName)) {
                    welcomeTextView.setText(String.format("Hi,%s",nickName));
                } else {
                    welcomeTextView.setText(getResources().getText(R.string.main_title_hello));
                }
            }
        }
    }

    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new TryCatchLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecyclerView.setLayoutManager(linearLayoutManager);
		// Load-more is off, so only pull-to-refresh fires the loading listener, and onLoadMore
		// stays empty.
		courseRecyclerView.setLoadingMoreEnabled(false);
    }

    private void initLoadingListener() {
        courseRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the courses, the live header and last learning; hideLoading ends
                // the pull animation.
                coursePresenter.loadCoursesFiltered(true, false);
                coursePresenter.loadRecentlyLive(true,true);
                coursePresenter.loadLastLearning();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Row taps go to onItemClick, and each row's more button goes to onMoreMenuClick.
     */
    private void initAdapter() {
        courseAdapter = new CourseListAdapter(getActivity(), courseList);
        courseAdapter.setItemClickListener(this);
        courseAdapter.setMoreMenuListener(this);
        courseRecyclerView.setAdapter(courseAdapter);
        courseRecyclerView.setItemAnimator(new CourseItemAnimator());
    }

    /**
     * The error page shows only when nothing is listed. After a good load, a failed refresh keeps
     * the old rows and shows no toast.
     */
    @Override
    public void showLoadError(String msg) {
        if (courseList == null || courseList.size() == 0) {
            toast(msg);
            netErrorLayout.setVisibility(View.VISIBLE);
            emptyCourseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     */
    public void scrollToTopAndRefresh() {
        // Null until onActivityCreated has found the views, so an earlier call does nothing.
        if (courseRecyclerView != null) {
            courseRecyclerView.scrollToPosition(0);
            courseRecyclerView.setRefreshing(true);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Unlike onRefresh, this does not call loadLastLearning on the presenter.
        if (coursePresenter != null) {
            // Null before initPresenters runs, so a call made that early does nothing.
            coursePresenter.loadCoursesFiltered(true, false);
            coursePresenter.loadRecentlyLive(true,true);
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        // 获取数据
        if (TextUtils.isEmpty(UserUtils.getToken())) {
            // 登录过期
            getCommonPperation().openActivityForResult(LoginActivity.class, 10005);
        } else {
            // 显示loading
            showLoading();
            // Reached only with a token. Unlike startup, the evaluation prompt is not requested,
            // and the last-learning panel gets null below instead of a presenter load.
            if (coursePresenter != null) {
                // 获取数据
                coursePresenter.loadCoursesFiltered(true, true);
                coursePresenter.checkWatchShareCourse();
                coursePresenter.loadRecentlyLive(true,true);
            }
            showUserName();


            if (recentlyStudyView != null) {
                recentlyStudyView.loadLastLearning(null);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before the switch, as the dialog click listeners in this
        // class also do.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_reload:
                showLoading();
                // The reload button reloads courses and the live header but not last learning.
                coursePresenter.loadCoursesFiltered(true, false);
                coursePresenter.loadRecentlyLive(true,true);
                break;
            case R.id.fl_menu_main_more:
                showMainMenu();

                break;
            case R.id.fl_download_manager:
                getCommonPperation().openActivity(DownLoadManagerActivity.class);
                break;
            case R.id.ll_hide:
                //点击隐藏课程
                openHideCourseList();
                break;
        }
    }


    /**
     * Builds the popup once and reuses it. Each opening refreshes the badge text from overdueCount
     * (item 0) and hideCount (item 1) and toggles the share entry, so the counts match the latest
     * updateCourses. Dismissing sets the window alpha back to 1.0.
     */
    private void showMainMenu() {
        if (mainMenuView == null) {
            mainMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_main_menu, null);
        }
        if (mainMenuPopupWindow == null) {
            mainMenuPopupWindow = new MainMenuPopupWindow(mainMenuView)
                    .setContentView(getActivity(), mainMenuView)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mainMenuPopupWindow.backgroundAlpha(getActivity(), 1.0f);
                        }
                    })
                    .setAnimationStyle(R.style.PopupScaleRightAnimation)
                    .setOnItemClickListener(this);
        }

        mainMenuPopupWindow
                .setMenuNum0("" + overdueCount)
                .setMenuNum1("" + hideCount)
                .showMenu2(isHaveShareCourse);
        // Drops below the menu icon, pulled up by 15 dp.
        mainMenuPopupWindow.showAsDropDown(menuImageView, 0, BGABadgeViewUtil.dp2px(getContext(), -15));
    }


    /**
     * Item 0 opens overdue courses, item 1 hidden courses, and any other index the share video
     * list. The popup closes in every case.
     */
    @Override
    public void onMenuItemClick(TextView item, int position) {

        if (position == 0) {
            openOverdueCourseList();
        } else if (position == 1) {
            openHideCourseList();
        } else {
            getCommonPperation().openActivity(ShareVideoListActivity.class);
        }
        mainMenuPopupWindow.dismiss();
    }


    /**
     * Both list screens start with request code 1. Whatever result returns, onActivityResult
     * reloads the list or sends the user to login.
     */
    public void openHideCourseList() {
        Intent courseHideIntent = new Intent(getActivity(), HideCourseActivity.class);
        Bundle courseHideBundle = new Bundle();
        courseHideBundle.putSerializable("COURSE_HIDE_LIST", (Serializable) hideList);
        courseHideIntent.putExtras(courseHideBundle);
        startActivityForResult(courseHideIntent, 1);
    }

    public void openOverdueCourseList() {
        Intent courseHideIntent = new Intent(getActivity(), OverdueCourseActivity.class);
        Bundle courseHideBundle = new Bundle();
        // Sent under "course_overdue_list", while the hidden list uses "COURSE_HIDE_LIST", so each
        // screen must read its own key. The cast holds because overdueList also keeps its initial
        // ArrayList.
        courseHideBundle.putSerializable("course_overdue_list", (Serializable) overdueList);
        courseHideIntent.putExtras(courseHideBundle);
        startActivityForResult(courseHideIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode. With no token, login opens again with 10005;
        // otherwise the course list reloads, including after login itself returns.
        super.onActivityResult(requestCode, resultCode, data);
        //未登录状态
        if (TextUtils.isEmpty(UserUtils.getToken())) {
            getCommonPperation().openActivityForResult(LoginActivity.class, 10005);
        } else {
            coursePresenter.loadCoursesFiltered(true, false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards every caller, including the completion callbacks and scrollToCourse, which pass a
        // null view and a remembered position.
        if (position < 0 || position >= courseList.size()) {
            return;
        }
        boolean storagePermission = false;//存储权限打开
        // The storage permission gate runs before any type check, so even web links and K12
        // products need it. Without it, a dialog offers the app's settings page and the tap ends.
        storagePermission = NetworkUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!storagePermission) {
            new NormalDialog.Builder().setMessage(getString(R.string.permission_request_hint))
                    .setPositiveText(getString(R.string.permission_request_ok)).setNegativeText(
                    getString(R.string.permission_request_no)).setPositiveClickListener(
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Opens this app's details page in system settings; if starting it
                                // throws, a storage-permission toast shows instead.
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                toast(getString(R.string.permission_storage));
                            }
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            }).build(getActivity()).show();
            return;
        }
        Bundle bundle = new Bundle();
        Object object = courseList.get(position);
        // Status 2, 3 and 4 stop the tap with a toast before any bundle or stats event.
        if (object instanceof IxleriaModel) {
            IxleriaModel ixleriaModel = (IxleriaModel) object;

            int ixleriaCourseStatus = ixleriaModel.getStatus();
            if (ixleriaCourseStatus == 2) {//休学
                toast("该课程已休学");
                return;
            } else if (ixleriaCourseStatus == 4) {//过期
                toast("该课程已过期");
                return;
            } else if (ixleriaCourseStatus == 3) {//冻结
                toast("该课程已冻结");
                return;
            }

            String name = ixleriaModel.getName();
            String validityTime = ixleriaModel.getEndDateString();
            // Base bundle for types 1 and 3; live types 2 and 4 build their own bundle without
            // product_id.
            bundle.putLong("product_id", ixleriaModel.getProductId());
            bundle.putString("title", name);
            bundle.putString("validity_time", validityTime);
            bundle.putLong("account_id", ixleriaModel.getAccountId());

            //增加课程icon统计
            StatsTracker.onEvent(String.valueOf(ixleriaModel.getProductId()), ixleriaModel.getName(), "1001001");

            // The stats event above fires before this type test, so a course type outside 1 to 4
            // is counted but opens nothing.
            if (ixleriaModel.getCourseType() == 1) {
                // The model and its row position go to the sign screen. onSignCompleted takes such
                // a position, clears needSign and taps the row again.
                if (ixleriaModel.isNeedSign()) {//需要先签协议
                    bundle.putString("signURL", ixleriaModel.getSignUrl());
                    bundle.putSerializable("object", ixleriaModel);
                    bundle.putSerializable("position", position);
                    getCommonPperation().openActivity(SignProtocolActivity.class, bundle);
                } else {
                    getCommonPperation().openActivity(IxleriaCourseActivity.class, bundle);
                }
            } else if (ixleriaModel.getCourseType() == 3) {
                //纯服务课程
                getCommonPperation().openActivity(IxleriaPureServiceActivity.class, bundle);
            } else if (ixleriaModel.getCourseType() == 2) {
                //直播课程
                Bundle intent = new Bundle();
                // Types 2 and 4 open the same live screen and differ only in course_type, 1007
                // versus 1008.
                intent.putInt("course_type", 1007);
                intent.putLong("account_id", ixleriaModel.getAccountId());
                intent.putString("title", name);
                intent.putString("validity_time", validityTime);
                getCommonPperation().openActivity(KLiveCourseActivity.class, intent);
            } else if (ixleriaModel.getCourseType() == 4) {
                //直播课程
                Bundle intent = new Bundle();
                intent.putInt("course_type", 1008);
                intent.putLong("account_id", ixleriaModel.getAccountId());
                intent.putString("title", name);
                intent.putString("validity_time", validityTime);
                getCommonPperation().openActivity(KLiveCourseActivity.class, intent);
            }
        } else if (object instanceof SharkModel) {
            // Type 10 rows are web links: they skip status, sign and stats, and open courseWapUrl
            // in a WebView without the toolbar.
            SharkModel sharkModel = (SharkModel) object;
            if (sharkModel.getCourseType() == 10) {//活动url
                Bundle bundleActivity = new Bundle();
                bundleActivity.putBoolean("intent_key_is_show_toolbar", false);
                bundleActivity.putString("intent_key_url", sharkModel.getCourseWapUrl());
                bundleActivity.putBoolean("intent_key_is_show_h5_title", true);
                getCommonPperation().openActivity(WebViewActivity.class, bundleActivity);
                return;
            } else {
                String name = sharkModel.getName();
                String validityTime = sharkModel.getEndDateString();
                long productId = sharkModel.getProductId();
                String orderNo = sharkModel.getOrderNo();
                int seasonId = sharkModel.getSeasonId();
                int courseStatus = sharkModel.getCourseStatus();

                bundle.putLong("product_id", productId);
                bundle.putString("orderNo", orderNo);
                bundle.putString("title", name);
                bundle.putInt("seasonId", seasonId);
                bundle.putLong("user_product_id", sharkModel.getUserProductId());
                bundle.putInt("productLine", sharkModel.getProductLine());

                // Frozen (3) is tested before sign, so a frozen course never reaches the sign
                // screen. After it come sign, dropout (2), overdue (4), admission, then course
                // type; for example, needSign with status 2 opens the sign screen first.
                if (courseStatus == 3) {
                    toast(getString(R.string.dongjie_toast_tip));
                    return;
                }
                // Every later branch that opens with this bundle carries the whole model under
                // "sharkModel".
                bundle.putSerializable("sharkModel", sharkModel);

                if (sharkModel.isNeedSign()) {
                    bundle.putString("signURL", sharkModel.getSignURL());
                    bundle.putSerializable("object", sharkModel);
                    bundle.putSerializable("position", position);
                    getCommonPperation().openActivity(SignProtocolActivity.class, bundle);
                } else if (courseStatus == 2) {
                    //休学
                    bundle.putString("dropoutStartTime", DateUtils.formatDotDate(sharkModel.getDropoutStartTime()));//dropout_start_time
                    // Dropout start and end are formatted as dot dates for the recovery screen.
                    bundle.putString("dropoutEndTime", DateUtils.formatDotDate(sharkModel.getDropoutEndTime())); //dropout_end_time
                    getCommonPperation().openActivity(RecoveryActivity.class, bundle);
                } else if (courseStatus == 4) {
                    //过期
                    getCommonPperation().openActivity(OverdueActivity.class, bundle);
                } else if (sharkModel.isNeedAdmission()) {
                    //需要招录
                    bundle.putBoolean("needAdmission", sharkModel.isNeedAdmission());
                    bundle.putString("admissionUrl", sharkModel.getAdmissionUrl());
                    // Admission needs a network; offline, a toast ends the tap.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        IxleriaApp.toast(R.string.net_error);
                    } else {
                        // Opens the admission page with requestCode 104 and the row in
                        // course_position, the same kind of index that onAdmissionCompleted and
                        // onAdmissionConfirmed take.
                        Bundle bundleArchives = new Bundle();
                        bundleArchives.putBoolean("intent_key_is_show_h5_title", true);
                        bundleArchives.putBoolean("intent_key_is_show_toolbar", true);
                        bundleArchives.putString("intent_key_url", sharkModel.getAdmissionUrl());
                        bundleArchives.putInt("requestCode", 104);
                        bundleArchives.putInt("course_position", position);
                        getCommonPperation().openActivity(WebViewActivity.class, bundleArchives);
                    }
                } else {
                    // Types 1 to 7 and 9 each open one screen; any other type opens nothing.
                    // validity_time joins this bundle only here, and the stats event is skipped
                    // when productId is 0.
                    int courseType = sharkModel.getCourseType();
                    bundle.putString("validity_time", validityTime);
                    if (productId != 0) {
                        //增加课程icon统计
                        StatsTracker.onEvent(String.valueOf(productId), name, "1002001");
                    }
                    if (courseType == 4) {
                        getCommonPperation().openActivity(GeneralCourseActivity.class, bundle);
                    } else if (courseType == 5) {
                        //纯服务课程
                        getCommonPperation().openActivity(GeneralPureServiceActivity.class, bundle);
                    } else if (courseType == 3) {
                        //出国留学
                        getCommonPperation().openActivity(ChuGuoCourseActivity.class, bundle);
                    } else if (courseType == 2) {
                        //直播
                        Bundle bundleLive = new Bundle();

                        // Live types 2 and 6 build a fresh bundle with the model and order fields
                        // but no seasonId or productLine. They differ only in course_type, 1001
                        // versus 1002.
                        bundleLive.putSerializable("sharkModel", sharkModel);
                        bundleLive.putInt("course_type", 1001);
                        bundleLive.putString("title", sharkModel.getName());
                        bundleLive.putString("validity_time", sharkModel.getEndDateString());
                        bundleLive.putLong("product_id", sharkModel.getProductId());
                        bundleLive.putLong("user_product_id", sharkModel.getUserProductId());
                        bundleLive.putString("orderNo", sharkModel.getOrderNo());
                        getCommonPperation().openActivity(LiveCourseActivity.class, bundleLive);
                    } else if (courseType == 1) {
                        //考研
                        bundle.putInt("productLine", sharkModel.getProductLine());
                        bundle.putInt("seasonId", sharkModel.getSeasonId());
                        bundle.putString("seasonCode", sharkModel.getSeasonCode());
                        // isQiuJiBan and is2018KaoYan rows only toast. 2019 and 2020 rows open
                        // their own screens, and any other season opens nothing. seasonCode is
                        // added for those screens; productLine and seasonId were already set
                        // above.
                        if (sharkModel.isQiuJiBan() || sharkModel.is2018KaoYan()) {
                            toast("产品已过期");
                        } else if (sharkModel.is2019KaoYan()){
                            getCommonPperation().openActivity(KaoYan2019JuHeActivity.class, bundle);
                        } else if (sharkModel.is2020KaoYan()){
                            getCommonPperation().openActivity(KaoYan2020JuHeActivity.class, bundle);
                        }
                    } else if (courseType == 6) {
                        //直播
                        Bundle bundleLive = new Bundle();
                        bundleLive.putInt("course_type", 1002);

                        bundleLive.putSerializable("sharkModel", sharkModel);
                        bundleLive.putString("title", sharkModel.getName());
                        bundleLive.putString("validity_time", sharkModel.getEndDateString());
                        bundleLive.putLong("product_id", sharkModel.getProductId());
                        bundleLive.putLong("user_product_id", sharkModel.getUserProductId());
                        bundleLive.putString("orderNo", sharkModel.getOrderNo());
                        getCommonPperation().openActivity(LiveCourseActivity.class, bundleLive);
                    } else if (courseType == 7) {
                        //直通车
                        if (sharkModel.isNeedArchives()) {
                            //先填写档案
                            if (!NetworkUtils.isNetworkAvailable()) {
                                IxleriaApp.toast(R.string.net_error);
                            } else {
                                // Archives also need a network. The page opens with requestCode
                                // 103 and the row position; onArchivesCompleted clears
                                // needArchives and taps the row again.
                                Bundle bundleArchives = new Bundle();
                                bundleArchives.putBoolean("intent_key_is_show_h5_title", true);
                                bundleArchives.putBoolean("intent_key_is_show_toolbar", true);
                                bundleArchives.putString("intent_key_url", sharkModel.getArchivesUrl());
                                bundleArchives.putInt("requestCode", 103);
                                bundleArchives.putInt("course_position", position);
                                getCommonPperation().openActivity(WebViewActivity.class, bundleArchives);
                            }
                        } else {
                            // Reuses the shared bundle, so the ZTC home also gets sharkModel,
                            // seasonId, productLine and validity_time.
                            bundle.putInt("course_type", 1012);
                            bundle.putString("title", sharkModel.getName());
                            bundle.putLong("product_id", sharkModel.getProductId());
                            bundle.putLong("user_product_id", sharkModel.getUserProductId());
                            bundle.putString("orderNo", sharkModel.getOrderNo());
                            getCommonPperation().openActivity(ZTCHomeActivity.class, bundle);
                        }
                    } else if (courseType == 9) {
                        // 出国
                        bundle.putInt("course_type", 1013);
                        bundle.putString("title", sharkModel.getName());
                        bundle.putLong("product_id", sharkModel.getProductId());
                        bundle.putLong("user_product_id", sharkModel.getUserProductId());
                        bundle.putString("orderNo", sharkModel.getOrderNo());

                        // putLong replaces the int values stored earlier under the same keys,
                        // since a Bundle holds one value per key, so this screen must read them
                        // with getLong.
                        bundle.putLong("seasonId", sharkModel.getSeasonId());
                        bundle.putLong("productLine", sharkModel.getProductLine());
                        getCommonPperation().openActivity(ChuGuoBJHomeActivity.class, bundle);
                    }
                }
            }

        } else if (object instanceof K12Product) {
            // Opens the product's wap URL in any app that handles ACTION_VIEW. Any exception from
            // parsing or starting is printed, and the tap does nothing more.
            K12Product k12Product = (K12Product) object;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(k12Product.getK12WapUrl());
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }


    /**
     * 标记为置顶／取消置顶
     *
     * @param course
     */
    private void toggleTop(SharkModel course) {

        // Type 1 rows are addressed by season and product line, all others by product and order
        // number. The flag is the reverse of isTop, so a topped course sends 0 and any other sends
        // 1.
        showLoading();
        if (course.getCourseType() == 1) {
            coursePresenter.topCourse(course.getSeasonId(), course.getProductLine(), course.isTop() ? 0 : 1);
        } else {
            coursePresenter.topCourseByOrder(course.getProductId(), course.getOrderNo(), course.isTop() ? 0 : 1);
        }

    }

    /**
     * 标记为取消隐藏／恢复显示
     *
     * @param course
     */
    private void toggleHide(SharkModel course, int positino) {

        // Saves the row first, because moveSelectedToHidden reads positionHideCourse when message
        // 10046 or 10048 arrives. The flag is the reverse of isHide, as in toggleTop.
        showLoading();
        positionHideCourse = positino;
        if (course.getCourseType() == 1) {
            coursePresenter.hideCourse(course.getSeasonId(), course.getProductLine(), course.isHide() ? 0 : 1);
        } else {
            coursePresenter.hideCourseByOrder(course.getProductId(), course.getOrderNo(), course.isHide() ? 0 : 1);
        }

    }

    /**
     * Row index in courseList of the last hide request; -1 until one is made.
     */
    private int positionHideCourse = -1;

    @Override
    public void toast(String msq) {
        getCommonPperation().showToast(msq);
    }

    /**
     * Answers arrive here keyed by numeric code; codes not listed do nothing.
     */
    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        switch (messageEvent.what) {
            // Both 10046 and 10048 move the row saved by toggleHide into the hidden list.
            case 10046:
                moveSelectedToHidden();
                break;
            case 10048:
                moveSelectedToHidden();
                break;
            // 10045 and 10047 only reload the course list.
            case 10045:
                coursePresenter.loadCoursesFiltered(true, false);
                break;
            case 10001:
                List<Object> list = (List<Object>) messageEvent.obj;
                updateCourses(list);
                // The course-list answer; it counts toward requestCount, like 10025.
                requestCount--;
                distanceArriveTextForHomeTip = messageEvent.extra + distanceArriveTextForHomeTip;
                if (requestCount <= 0) {
                    // Casts the host to MainActivity. When tab index 1 is not current, the tip
                    // waits in distanceArriveTextForHomeTip until showPendingTip is called.
                    if (((MainActivity) getActivity()).getCurrentTabIndex() == 1) {//当前Fragment可见
                        showPendingTip();
                    }
                }

                break;
            case 10047:
                coursePresenter.loadCoursesFiltered(true, false);
                break;
            case 10049:
                if (recentlyStudyView != null) {
                    // 10049 fills the last-learning panel; 19999 passes null to it instead.
                    LastLearningResponse lastLearning = (LastLearningResponse) messageEvent.obj;
                    recentlyStudyView.loadLastLearning(lastLearning);
                }
                break;
            case 19999:
                recentlyStudyView.loadLastLearning(null);
                break;
            case 19000:
                // The recent-live answer. A null obj leaves the header as it is, no nearest live
                // hides it, and otherwise it shows with the data. The setShowLiveContainer state
                // set here picks the empty-state container in the next updateEmptyView.
                if (messageEvent.obj instanceof RecentlyLiveResponse) {
                    RecentlyLiveResponse response = (RecentlyLiveResponse) messageEvent.obj;
                    if (response.getObj() != null) {
                        if (response.getObj().getNearestLive() == null) {
                            recentlyLiveView.setContainerVisible(false);
                            recentlyLiveView.setShowLiveContainer(false);
                            return;
                        }
                        recentlyLiveView.setContainerVisible(true);
                        recentlyLiveView.setShowLiveContainer(true);
                        recentlyLiveView.setData(response);
                    }

                }
                break;
            case 19001:
                // Another course-list answer, not counted in requestCount. A non-empty extra shows
                // at once as an HTML popup at the menu icon.
                updateCourses((List<Object>) messageEvent.obj);
                if (messageEvent.extra instanceof String) {
                    String popText = (String) messageEvent.extra;
                    if (!TextUtils.isEmpty(popText)) {
                        Spanned spanned = Html.fromHtml(popText);
                        CoursePopupManager.getInstance().show(getContext(), menuImageView, spanned);
                    }
                }
                break;
            case 10042:
                IsEvaluationApp isEvaluationApp = (IsEvaluationApp) messageEvent.obj;
                // Only status 1 shows the evaluation dialog; a missing answer or object, or a
                // detached fragment, ends here.
                if (isEvaluationApp == null || isEvaluationApp.getObj() == null
                        || isEvaluationApp.getObj().getStatus() != 1) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                EvaluationAppDialog evaluationAppDialog = EvaluationAppDialog.getEvaluationAppDialog((BaseActivity) getActivity(),
                        R.style.NormalDialog, new EvaluationAppDialog.EvaluationAppDialogCallBackListener() {

                            @Override
                            public void agreeEvaluation() {
                                Bundle bundle = new Bundle();
                                bundle.putString("intent_key_url", isEvaluationApp.getObj().getReviewUrl());
                                bundle.putString("intent_key_title", "APP评价");
                                bundle.putBoolean("intent_key_is_show_toolbar", true);
                                getCommonPperation().openActivity(WebViewActivity.class, bundle);
                                coursePresenter.chooseEvaluation(1);//立即评价
                            }

                            @Override
                            public void ignoreEvaluation() {
                                coursePresenter.chooseEvaluation(3);//以后再说
                            }

                            @Override
                            public void refuseEvaluation() {
                                coursePresenter.chooseEvaluation(2);//残忍拒绝
                            }
                        });
                evaluationAppDialog.show();
                VdsAgent.showDialog((Dialog) evaluationAppDialog);
                break;
            case 10025:
                IsWatchShareCourse isWatchShareCourse = (IsWatchShareCourse) messageEvent.obj;
                if (isWatchShareCourse == null || isWatchShareCourse.getObj() == null) return;
                // Sets the share flag for the next main menu, counts toward requestCount and
                // appends its text after any course text. After the tip check it continues into
                // default, which only breaks.
                if (isWatchShareCourse.getObj().isStatus()) {
                    isHaveShareCourse = true;
                } else {
                    isHaveShareCourse = false;
                }
                requestCount--;
                distanceArriveTextForHomeTip = distanceArriveTextForHomeTip + messageEvent.extra;
                if (requestCount <= 0) {
                    if (((MainActivity) getActivity()).getCurrentTabIndex() == 1) {//当前Fragment可见
                        showPendingTip();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Shows the stored tip once as HTML at the menu icon and then clears it; empty text shows
     * nothing.
     */
    public void showPendingTip() {
        if (!TextUtils.isEmpty(distanceArriveTextForHomeTip)) {
            CoursePopupManager.getInstance().show(getContext(), menuImageView, Html.fromHtml(distanceArriveTextForHomeTip));
            distanceArriveTextForHomeTip = "";
        }
    }

    /**
     * 将选择隐藏的课程放到隐藏列表
     */
    private void moveSelectedToHidden() {
        // Moves the row saved by toggleHide: appends it to hideList, bumps hideCount, removes it
        // through the adapter, then recomputes the empty state from courseList. It calls
        // BaseFragment's hideLoading directly, skipping this class's override that ends
        // pull-to-refresh. The reload that follows rebuilds both side lists.
        Object object = courseList.get(positionHideCourse);
        hideList.add(object);
        hideCount++;
        courseAdapter.removeItem(positionHideCourse);
        updateEmptyView(courseList.size() == 0);
        super.hideLoading();
        //刷新页面加载数据
        coursePresenter.loadCoursesFiltered(true, false);

    }

    /**
     * 课程数据更新
     *
     * @param list
     */
    private void updateCourses(List<Object> list) {

        // Hides the error page, swaps in the new list and hands it to the adapter before
        // extraction. An empty list clears the counts and side lists. Otherwise overdue rows come
        // out first, so a row that is both overdue and hidden counts as overdue only. Example:
        // five rows with one overdue, one overdue and hidden, and one hidden give overdueCount 2,
        // hideCount 1 and two rows left.
        netErrorLayout.setVisibility(View.GONE);
        courseList = list;
        courseAdapter.setItems(list);

        if (list.size() == 0) {
            hideCount = 0;
            overdueCount = 0;
            hideList.clear();
            overdueList.clear();
            updateEmptyView(true);
        } else {
            extractOverdueCourses();
            extractHideCourses();
            if (courseList.size() == 0) {
                //全部隐藏
                updateEmptyView(true);
            } else {
                updateEmptyView(false);
            }
        }

        // Retries a target stored by setPendingTarget. scrollToCourse clears it whether or not a
        // row matches, so the retry happens on one update only.
        if (intentOrderId != 0 || intentSeasonId != 0) {
            scrollToCourse(intentOrderId, intentSeasonId, intentProductLine);
        }
    }

    /**
     * 分离过期课程
     */
    private void extractOverdueCourses() {
        // Iterator.remove drops rows while walking the list without a
        // ConcurrentModificationException. Only SharkModel rows are checked; an IxleriaModel with
        // status 4 stays and gets its toast when tapped.
        overdueCount = 0;
        overdueList.clear();
        Iterator<Object> iterator = courseList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                if (sharkModel.getCourseStatus() == 4) {
                    iterator.remove();
                    //如果课程是过期课程
                    overdueCount++;
                    overdueList.add(sharkModel);
                }
            }
        }
    }

    /**
     * 分离出隐藏的课程
     */
    private void extractHideCourses() {
        // Runs after extractOverdueCourses, so it sees only rows that are not overdue, and uses
        // the same removal pattern.
        hideCount = 0;
        hideList.clear();
        Iterator<Object> iterator = courseList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                if (sharkModel.isHide()) {
                    iterator.remove();
                    hideCount++;
                    hideList.add(sharkModel);
                }
            }
        }
    }


    @Override
    public void hideLoading() {
        // Also ends the pull-to-refresh animation, so any hideLoading call on this fragment stops
        // a pull in progress.
        super.hideLoading();
        courseRecyclerView.refreshComplete();
    }

    private void updateEmptyView(boolean isEmpty) {
        // With the live header showing, the second empty container is used, otherwise the first.
        // The recycler wraps its content while empty and fills its parent otherwise. The new
        // params are RelativeLayout ones, so the recycler's parent must be a RelativeLayout.
        if (isEmpty) {
            if (recentlyLiveView.isShowLiveContainer()) {
                // 有直播
                emptyContainer1Layout.setVisibility(View.GONE);
                emptyContainer2Layout.setVisibility(View.VISIBLE);
            } else {
                emptyContainer1Layout.setVisibility(View.VISIBLE);
                emptyContainer2Layout.setVisibility(View.GONE);
            }
            // 空态
            emptyCourseLayout.setVisibility(View.VISIBLE);
            courseRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            emptyCourseLayout.setVisibility(View.GONE);
            courseRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int type, int liveId, int lType) {
        // Forwards live parameters loaded by livePresenter to the header, which starts playback.
        recentlyLiveView.startLivePlayback(liveParam, type, liveId, lType);
    }

    /**
     * 签名结束后进入对应课程
     *
     * @param cuttentPosition
     */
    public void onSignCompleted(int cuttentPosition) {
        // Ignores positions outside courseList. It clears needSign on the row and taps it again
        // with a null view, so the permission and status checks run once more and the sign branch
        // is passed by. set writes back the same object.
        if (cuttentPosition < courseList.size() && cuttentPosition >= 0) {
            Object object = courseList.get(cuttentPosition);
            if (object instanceof IxleriaModel) {
                IxleriaModel ixleriaModel = (IxleriaModel) object;
                ixleriaModel.setNeedSign(false);
                courseList.set(cuttentPosition, ixleriaModel);
            } else if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                sharkModel.setNeedSign(false);
                courseList.set(cuttentPosition, sharkModel);
            }
            onItemClick(null, cuttentPosition);
        }
    }

    /**
     * 对应课程档案处理，完善后进入对应课程
     *
     * @param cuttentPosition
     */
    public void onArchivesCompleted(int cuttentPosition) {
        // Clears needArchives on a SharkModel row and taps it again, so the type 7 branch now
        // opens the ZTC home; other row types are left alone.
        Object object = courseList.get(cuttentPosition);
        if (object instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) object;
            sharkModel.setNeedArchives(false);
            courseList.set(cuttentPosition, sharkModel);
            onItemClick(null, cuttentPosition);
        }
    }

    /**
     * 招录结束后，点击进入对应课程
     *
     * @param cuttentPosition
     */
    public void onAdmissionCompleted(int cuttentPosition) {
        // Clears needAdmission and taps the row again, so it goes on to the course-type dispatch;
        // onAdmissionConfirmed does the same steps.
        Object object = courseList.get(cuttentPosition);
        if (object instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) object;
            sharkModel.setNeedAdmission(false);
            courseList.set(cuttentPosition, sharkModel);
            onItemClick(null, cuttentPosition);
        }
    }

    public void onAdmissionConfirmed(int cuttentPosition) {
        Object object = courseList.get(cuttentPosition);
        if (object instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) object;
            sharkModel.setNeedAdmission(false);
            courseList.set(cuttentPosition, sharkModel);
            onItemClick(null, cuttentPosition);
        }
    }

    /**
     * 将对应订单的课程状态置为正常并进入该课程
     *
     * @param productId
     * @param orderNo
     */
    public void updateCourseStatusByOrder(long productId, String orderNo) {
        // Scans every row without stopping, so with duplicates the last match wins. orderNo must
        // not be null, because equals is called on it. Only rows left in courseList are searched,
        // not overdue or hidden ones.
        int cuttentPosition = -1;
        for (int i = 0; i < courseList.size(); i++) {
            Object object = courseList.get(i);
            if (object instanceof SharkModel) {
                SharkModel sharkModel = (SharkModel) object;
                if (productId == sharkModel.getProductId() && orderNo.equals(sharkModel.getOrderNo())) {
                    cuttentPosition = i;
                }
            }
        }
        if (cuttentPosition < 0) {
            return;
        }
        Object object = courseList.get(cuttentPosition);
        if (object instanceof SharkModel) {
            SharkModel sharkModel = (SharkModel) object;
            // Status 1 lets the re-tap pass the frozen, dropout and overdue checks; for example, a
            // course in status 2 goes on to admission or its course screen instead of recovery.
            sharkModel.setCourseStatus(1);
            courseList.set(cuttentPosition, sharkModel);
            onItemClick(null, cuttentPosition);
        }
    }


    public void markWatchingShareCourse() {
        // The share entry shows the next time the main menu opens.
        isHaveShareCourse = true;
    }

    @Override
    public void onDestroy() {
        // Detaches both presenters, stops the recently-study timer and dismisses the shared tip
        // popup so it does not outlive this fragment's views.
        super.onDestroy();
        if (coursePresenter != null) {
            coursePresenter.detachView();

        }
        if (livePresenter != null) {
            livePresenter.detachView();
        }
        recentlyStudyView.cancelTimer();
        releaseTipCache();
    }

    public void releaseTipCache() {
        // The popup manager is a single instance reached through getInstance, so this dismisses
        // whatever tip it currently shows.
        CoursePopupManager.getInstance().dismiss();
    }

    /**
     * The course is opened through onItemClick, not scrolled to. A IxleriaModel matches when its
     * accountId equals userProductId. A SharkModel matches on userProductId when that value is
     * non-zero. Otherwise it matches only if its own userProductId is 0 and both seasonId and
     * productLine are equal. Only the first match is opened.
     */
    public void scrollToCourse(long userProductId, int seasonId, int productLine) {
        // Clears the pending target before searching, so a retry from updateCourses runs once even
        // when nothing matches. Rows are tried in list order, so a target (55, 0, 0) opens the
        // first row that matches 55.
        intentOrderId = 0;
        intentSeasonId = 0;
        intentProductLine = 0;
        for (int i = 0; i < courseList.size(); i++) {
            Object object = courseList.get(i);
            if (object instanceof IxleriaModel) {
                IxleriaModel model = (IxleriaModel) object;
                if (model.getAccountId() == userProductId) {
                    onItemClick(null, i);
                    return;
                }
            } else if (object instanceof SharkModel) {
                SharkModel model = (SharkModel) object;
                if (userProductId != 0) {
                    if (model.getUserProductId() == userProductId) {
                        onItemClick(null, i);
                        return;
                    }
                } else {
                    if (model.getUserProductId() == 0 && model.getSeasonId() == seasonId
                            && model.getProductLine() == productLine) {
                        onItemClick(null, i);
                        return;
                    }
                }
            }
        }

    }

    public void setPendingTarget(long userProductId, int seasonId, int productLine) {
        // Stores the target and tries it at once when courses are already listed; otherwise
        // updateCourses tries it after the next load. Either way, scrollToCourse then clears it.
        intentOrderId = userProductId;
        intentSeasonId = seasonId;
        intentProductLine = productLine;
        if (courseList != null && courseList.size() > 0) {
            scrollToCourse(intentOrderId, intentSeasonId, intentProductLine);
        }
    }

    // 显示班课的更多按钮弹窗
    @Override
    public void onMoreMenuClick(View view, int position) {
        // Creates the row menu once and reuses it. The row must be a SharkModel, since isTop is
        // read from it. The first item reads "取消置顶" for a topped course and "置顶课程" otherwise, the
        // row position is stored with setListItemPostion, and the popup shows 30 dp up.
        if (itemMenuView == null) {
            itemMenuView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_item_more_menu, null);
        }
        if (itemMenuPopupWindow == null) {
            itemMenuPopupWindow = new ItemMenuPopupWindow(itemMenuView)
                    .setContentView(itemMenuView)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setAnimationStyle(R.style.PopupScaleRightAnimationItem) //设置动画
                    .setOnItemClickListener(this)
            ;
        }

        // 取出当前课程
        SharkModel model = getSharkModelAt(position);
        boolean isTop = model.isTop();

        itemMenuPopupWindow.setListItemPostion(position)
                .setMenuItem0(isTop ? "取消置顶" : "置顶课程")
                .showAsDropDown(view, 0,
                        BGABadgeViewUtil.dp2px(getContext(), -30));
    }

    // 展示班课更多按钮按钮下面的弹窗 和切换课程 置顶／取消置顶的点击事件
    @Override
    public void onMenuItemClick(TextView item, int position, int menuPosition) {
        // position is the menu item (0 top, 1 hide) and menuPosition the course row. A row that is
        // not a SharkModel is ignored, and the menu closes either way.
        SharkModel course = getSharkModelAt(menuPosition);
        if (position == 0) {
            // 点击了置顶操作
            if (course != null) {
                toggleTop(course);
            }


        } else if (position == 1) {
            // 点击了隐藏操作
            if (course != null) {
                toggleHide(course, menuPosition);
            }

        }
        itemMenuPopupWindow.dismiss();

    }

    private SharkModel getSharkModelAt(int pos) {
        // Returns null for an index outside courseList or a row that is not a SharkModel.
        SharkModel course = null;
        if (pos >= 0 && pos < courseList.size()) {
            Object object = courseList.get(pos);
            if (object instanceof SharkModel) {
                course = (SharkModel) object;
            }
        }
        return course;
    }


    // 启动定时任务
    private void startTaskCountdown() {
        // Ticks at once and then every 1000 ms, and the ticks are observed on the main thread, so
        // the badge view can be changed. The tick value is unused: each tick adds the downloading
        // and waiting counts, so 2 + 3 shows "5" and 0 hides the badge.
        d = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    public void updateTaskCount(long currentTime) {
                        // 获取当前下载任务的数量
                        long count = CacheCleaner.getDownloadingCount() + CacheCleaner.getWaitingCount();
                        if (count > 0) {
                            // 有下载任务
                            loadingTaskNumberView.setVisibility(View.VISIBLE);
                            loadingTaskNumberView.setText(String.valueOf(count));
                        } else {
                            loadingTaskNumberView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void accept(Long value) {
                        updateTaskCount(value);
                    }

                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the download counter while paused; onResume starts a new one.
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only with a saved user: starts the download counter, passes null to the last-learning
        // panel and refreshes the greeting.
        if (UserSession.hasSavedUser()) {
            // 查找正在下载的任务数量
            startTaskCountdown();
            // 视频更新播放记录
            recentlyStudyView.loadLastLearning(null);
            showUserName();
        }
    }
}
