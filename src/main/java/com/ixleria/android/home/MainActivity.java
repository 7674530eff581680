/*
 * Hosts the home screen: a four-page pager tied to a tab layout, where pages 0 to 3 are the
 * select, course, IM recent-contacts and "my" fragments, and tabs 1 and 2 need a saved user.
 * onCreate wires views, fragments, presenters, receivers, a message-bus subscription and two
 * interval timers, then routes the launch intent. Other components reach the activity through
 * android.os.Message objects posted on the RxBus and switched on their what code. Presenter
 * results arrive as MessageEvent2 objects in handleMessage. The unread badge over the IM tab is
 * fed both by the recent-contacts callback and by the server last-message response, which share
 * the unreadCount and lastMessageResponse fields. Download callbacks log stats events, and on
 * errors show a toast or file a feedback report.
 */
package com.ixleria.android.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownLoadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenter2;
import com.ixleria.android.course.live.LiveEvaluateActivity;
import com.ixleria.android.course.live.LiveEvaluateReceiver;
import com.ixleria.android.dayi.questiondetail.QuestionDetailActivity;
import com.ixleria.android.download.presenter.DownloadPresenter;
import com.ixleria.android.feedback.FeedBackCourseType;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.android.feedback.report.FeedBackBuilder;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.home.course.CourseFragment;
import com.ixleria.android.home.my.MyFramentByKotlin;
import com.ixleria.android.im.event.RecentItemClickEvent;
import com.ixleria.android.im.expand.homework.ui.HomeworkDetailActivity;
import com.ixleria.android.im.expand.notify.helper.NotifyHelper;
import com.ixleria.android.im.expand.notify.model.HomeworkCustomExtension;
import com.ixleria.android.im.expand.notify.model.TongyongExtension;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.im.manager.InitIManager;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.im.session.extension.ErrorCustomAttachment;
import com.ixleria.android.im.session.extension.HomeWorkAttachment;
import com.ixleria.android.im.session.extension.HomeWorkCommentAttachment;
import com.ixleria.android.im.session.extension.HomeWorkRemindAttachment;
import com.ixleria.android.im.session.extension.HomeWorkSubmitAttachment;
import com.ixleria.android.im.session.extension.NoticeAttachment;
import com.ixleria.android.im.session.extension.StickerAttachment;
import com.ixleria.android.im.session.extension.StudyMaterialAttachment;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.business.recent.RecentContactsCallback;
import com.ixleria.android.im.uikit.business.recent.RecentContactsFragment;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageModel;
import com.ixleria.android.im.uikit.business.recent.model.LastMessageResponseModel;
import com.ixleria.android.im.uikit.business.session.helper.TeamNotificationHelper;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.utils.StickerUtils;
import com.ixleria.android.model.AdAdvertModel;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.ConnectivityReceiver;
import com.ixleria.android.player.VideoUploadPresenter;
import com.ixleria.android.player.model.UpLoadLiveingProcess;
import com.ixleria.android.presenter.MainDataPresenter;
import com.ixleria.android.presenter.MainDataPresenterImpl;
import com.ixleria.android.push.model.AliNotificationDao;
import com.ixleria.android.push.model.LiveNotificationDao;
import com.ixleria.android.push.model.QuestionNotificationDao;
import com.ixleria.android.ucenter.global.ImAuthStore;
import com.ixleria.android.ucenter.login.DefaultLoginPresenter;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ucenter.login.LoginView;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.dotview.IconDotTextView;
import com.ixleria.android.utils.AdDialogUtils;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.ServerConfig;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.android.utils.AsyncExecutor;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.statusbar.ImmersionBar;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.SelectFragment;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.stats.DeviceInfo;
import com.ixleria.stats.StatsService;
import com.ixleria.stats.StatsTracker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.sdk.SdkClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * app 主界面 及各tab页面的导航
 */
public class MainActivity extends BaseActivity implements BaseView,
        ConnectivityReceiver.NetworkChangeListener, LoginView, DownloadListener {

    /**
     * Tabs are created by setupWithViewPager from the adapter, one per fragment, so every getTabAt
     * index below refers to a pager position.
     */
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Built in setupTabs over the fragments and tabTitles lists, so both lists must be filled
     * before it is created.
     */
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Created in initPresenters and attached to this view, so its results come back through
     * handleMessage. It is nulled in onDestroy, which is why several callers check it for null
     * first.
     */
    private MainDataPresenter homePresenter;
    private VideoUploadPresenter videoUploadPresenter;
    private DownloadPresenter downloadPresenter;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Registered in registerReceivers and unregistered in onDestroy inside a try block that
     * ignores failures.
     */
    private LiveEvaluateReceiver liveEvaluateReceiver;

    private CourseFragment courseFragment;
    private SelectFragment selectFragment;
    private MyFramentByKotlin myFragment;
    private RecentContactsFragment recentContactsFragment;
    /**
     * Created near the end of onCreate, after handleStartIntent has already run once. Used for IM
     * logout (bus code 1008), intent parsing and observer cleanup in onDestroy.
     */
    private IMMainManager imMainManager;
    /**
     * Declared as LiveCoursePresenter but built as LiveCoursePresenter2. It handles bus code 1024
     * lesson-status updates.
     */
    private LiveCoursePresenter liveStudyRecorder;
    /**
     * Created lazily the first time the IM tab is selected while IM is logged out and a user is
     * saved. The null check means the IM account is requested at most once per activity instance.
     */
    private DefaultLoginPresenter loginPresenter;
    /**
     * Latest server last-message result, stored by handleMessage code 60010. It is read by the
     * recent-contacts loaded callback, by countUnreadMessages and by the zero branch of
     * updateUnreadBadge.
     */
    private LastMessageResponseModel lastMessageResponse;
    /**
     * Fetched lazily on the first live-reminder tick. deleteNearestLive also uses it as its lock,
     * which depends on that tick having already set it.
     */
    private NearestLiveDao nearestLiveDao;
    /**
     * Holds only the stats timer from startStatsTimer and is disposed in onDestroy. The bus and
     * live-reminder subscriptions are passed to addSubscrebe instead.
     */
    private Disposable subscription;
    /**
     * Looked up in bindViews and looked up again by id wherever it is found null before a badge
     * update.
     */
    private IconDotTextView unreadCoverView;
    /**
     * Time of the first back press in the current exit attempt. A second press within 2000 ms of
     * it finishes the activity.
     */
    private long lastBackPressTime = 0;
    /**
     * Index-aligned with fragments: entry i is the title for pager position i.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Order defines the pager positions: 0 select, 1 course, 2 recent contacts, 3 my. The tab
     * index constants used throughout the class depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private boolean firstWifiPending = true;
    /**
     * Last count pushed by the recent-contacts callback or bus code 10049. handleMessage code
     * 60010 falls back to it when the server sum is zero or missing: 0 hides the badge and a
     * negative value shows a plain dot.
     */
    int unreadCount = 0;

    /**
     * Setup order matters. Views are bound first, then fragments and titles are built before
     * setupTabs creates the adapter from them. Presenters come next, because uploadPendingData and
     * the tab listener use homePresenter. courseFragment must exist before handleStartIntent,
     * because start type 10001 calls it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        // Paired with removeListener in onDestroy. Without that pairing the download manager would
        // keep calling back into a destroyed activity.
        DownloadManager2.getInstance(this).addListener(this);
        IxleriaApp.getIxleriaApp().registerDownLoadCallBack();

        // 初始化核心组件
        bindViews();
        initFragments();
        initTabTitles();
        setupTabs();
        initPresenters();

        // 数据加载和上传
        uploadPendingData();

        // 注册消息总线
        subscribeMessageBus();

        // 初始化后台任务
        initBackgroundTasks();

        // 注册广播接收器
        registerReceivers();

        // 检查缓存空间
        checkCacheSpace();

        // 处理启动Intent
        handleStartIntent(getIntent());

        // 设置直播提醒
        scheduleLiveReminders();

        //初始化X5内核
        initX5Environment();


        // 签名校验，不符则提示并退出
        int signatureHash = NetworkUtils.getSignatureHashCode(this);
        // Compares the app signing hash with a fixed expected value and shows a warning toast on
        // mismatch. finish() only schedules teardown, so the remaining setup in this method still
        // runs in the same call.
        if(signatureHash != 413520023){
            BaseApplication.toast("风险提示：您下载的是盗版示例学堂");
            finish();
        }


        // Because it is built after handleStartIntent, the call made from onCreate sees a null
        // manager and skips onParseIntent in the empty-extraMap branch. Calls that come from
        // onNewIntent see the instance.
        imMainManager = new IMMainManager(this);

        // The advert is requested only for a plain launch without extras. Launches from
        // notifications or push payloads carry extras and skip it. The result comes back as
        // handleMessage code 70020.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            homePresenter.loadAdvert();
        }

        startStatsTimer();
    }

    // region 腾讯x5内核

    private void initX5Environment() {
        // Starts the QbSdk X5 core initialisation against the application object and registers a
        // download and install listener. Every callback only writes a debug log, and nothing in
        // this class waits for them.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Log.d("=T=App", "onCoreInitFinished: ");

            }

            @Override
            public void onViewInitFinished(boolean b) {

                Log.d("=T=App", "onViewInitFinished: " + b);

            }
        };

        QbSdk.initX5Environment(BaseApplication.getBaseApplication(),  cb);

        QbSdk.setTbsListener(new TbsListener() {
            //x5内核下载监听
            @Override
            public void onDownloadFinish(int i) {
                Log.d("=T=App", "onDownloadFinish: " + i);
            }
            //安装完成监听
            @Override
            public void onInstallFinish(int i) {
                Log.d("=T=App", "onInstallFinish: " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("=T=App", "onDownloadProgress: " + i);

            }
        });
    }

    //endregion 腾讯x5内核end

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }


    private void bindViews() {
        // These views must exist before setupTabs runs and before any badge update.
        // unreadCoverView is also looked up again later if it is found null.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
    }

    private void setupTabs() {
        // Offscreen limit 3 keeps up to three pages on each side of the current one. With four
        // pages, all of them stay alive, so the fragment references held here stay attached while
        // the user switches tabs.
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);

        // With a saved user, setScanScroll(true) is used and the pager opens on the course tab
        // (1). Without one, setScanScroll(false) is used and it opens on tab 0, so the other tabs
        // can only be reached by tapping and the gated tabs send the user to login.
        if (UserSession.hasSavedUser()) {
            viewPager.setScanScroll(true);
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setScanScroll(false);
            viewPager.setCurrentItem(0, false);
        }

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Custom layouts are not assigned in position order: position 1 gets the tab1 layout, 0
        // gets tab2, 2 gets tab4 and 3 gets tab3. These calls must follow setupWithViewPager,
        // because the tabs do not exist before it.
        tabLayout.getTabAt(1).setCustomView(R.layout.activity_main_tab1);
        tabLayout.getTabAt(0).setCustomView(R.layout.activity_main_tab2);
        tabLayout.getTabAt(2).setCustomView(R.layout.activity_main_tab4);
        tabLayout.getTabAt(3).setCustomView(R.layout.activity_main_tab3);
        // A click listener on the custom view takes over selection of the course tab. Without a
        // saved user it opens LoginActivity with request 10005. onActivityResult then unlocks
        // swiping and moves to tab 1 when the result code is 10003.
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserSession.hasSavedUser()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10005);
                }
            }
        });

        // Same gate for the IM tab, but with request 10015. A login that returns 10003 lands on
        // tab 2.
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserSession.hasSavedUser()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(2);
                    if (tab != null) {
                        tab.select();
                    }
                } else {
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10015);
                }
            }
        });
        // Runs on every tab change, including the programmatic moves made by setCurrentItem,
        // because setupWithViewPager keeps the tabs and pager in sync.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Leaving the course tab releases its tip cache. Selecting it again calls
                // showPendingTip further down.
                if (tab.getPosition() != 1) {
                    if (courseFragment != null) {
                        courseFragment.releaseTipCache();
                    }
                }

                // Only the "my" tab (3) gets light status-bar text. Every other tab uses dark text
                // with 0.2 alpha. init() is called again so the change takes effect immediately.
                if(tab.getPosition() == 3){
                    //我的页面使用浅色状态栏字体
                    mImmersionBar.statusBarDarkFont(false).init();
                }else {
                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                }

                // Passing false switches pages without the slide animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    if (selectFragment != null) {
                        selectFragment.select();
                    }
                } else if (tab.getPosition() == 1) {
                    if (courseFragment != null) {
                        courseFragment.showPendingTip();
                    }
                } else if (tab.getPosition() == 2) {
                    // For the IM tab the title is set to the normal text first, then replaced by
                    // the unconnected text when IM is logged out and the network is down. With a
                    // saved user, the first visit requests the IM account with code 10055.
                    // handleMessage turns that result into bus message 10052, which logs in to IM.
                    if (InitIManager.imIsLogin()) {
                        if (recentContactsFragment != null) {
                            recentContactsFragment.setTabTitle(R.string.tab_select_im);
                        }
                    } else {
                        if (recentContactsFragment != null) {
                            recentContactsFragment.setTabTitle(R.string.tab_select_im);
                        }
                        if (!NetworkUtils.isNetworkAvailable()) {
                            if (recentContactsFragment != null) {
                                recentContactsFragment.setTabTitle(R.string.tab_select_im_unconnect);
                            }
                        }
                        if (UserSession.hasSavedUser()) {
                            if (loginPresenter == null) {
                                loginPresenter = new DefaultLoginPresenter();
                                loginPresenter.attachView(MainActivity.this);
                                loginPresenter.loadImAccount(10055);
                            }
                        }
                    }
                    // The stored tip state moves through three steps. An empty value becomes
                    // "show" on the first IM visit. The next visit changes "show" to "noShow" and
                    // calls checkNotificationRight, ignoring any exception. After that, "noShow"
                    // matches neither branch, so the permission check runs at most once.
                    if (StringUtil.isEmpty(UserUtils.getNotificationTipState())) {
                        UserUtils.setNotificationTipState("show");
                    } else if (UserUtils.getNotificationTipState().equals("show")) {
                        UserUtils.setNotificationTipState("noShow");
                        try {
                            recentContactsFragment.checkNotificationRight();
                        } catch (Exception e) {
                        }
                    }
                    // Every IM tab visit refreshes the server last-message data and turns IM
                    // message notification on with the pager as its argument.
                    homePresenter.loadLastMessage();
                    IMMainManager.enableMsgNotification(true, viewPager);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Fragments are first looked up in the fragment manager by class simple name, so instances
     * restored after recreation are reused. New instances are created only for tags that are not
     * found. The contacts callback is attached only on the path that creates a new
     * RecentContactsFragment.
     */
    private void initFragments() {
        if (getSupportFragmentManager() != null) {
            courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getSimpleName());
            selectFragment = (SelectFragment) getSupportFragmentManager().findFragmentByTag(SelectFragment.class.getSimpleName());
            recentContactsFragment = (RecentContactsFragment) getSupportFragmentManager().findFragmentByTag(RecentContactsFragment.class.getSimpleName());
            myFragment = (MyFramentByKotlin) getSupportFragmentManager().findFragmentByTag(MyFramentByKotlin.class.getSimpleName());
        }
        if (courseFragment == null) {
            courseFragment = CourseFragment.newInstance();
        }
        if (selectFragment == null) {
            selectFragment = SelectFragment.getInstance();
        }
        if (recentContactsFragment == null) {
            recentContactsFragment = new RecentContactsFragment();
            recentContactsFragment.setCallback(new RecentContactsCallback() {
                @Override
                public void onRecentContactsLoaded() {
                    // Once contacts load, the last cached server response is applied without
                    // notifying, and the IM title is refreshed from network state if the user is
                    // on the IM tab.
                    if (lastMessageResponse != null) {
                        recentContactsFragment.setNotification(lastMessageResponse, false);
                    }
                    if (viewPager.getCurrentItem() == 2) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (recentContactsFragment != null) {
                                recentContactsFragment.setTabTitle(R.string.tab_select_im);
                            }
                        } else {
                            recentContactsFragment.setTabTitle(R.string.tab_select_im_unconnect);
                        }
                    }
                }

                @Override
                public void onUnreadCountChange(int unreadCount) {
                    // Stores the count in the field that handleMessage code 60010 falls back on,
                    // then redraws the badge. For example, 5 shows "5" and 150 shows the separate
                    // unreadImg view.
                    if (unreadCoverView == null) {
                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                    }
                    MainActivity.this.unreadCount = unreadCount;
                    updateUnreadBadge(unreadCount, unreadCoverView);
                }

                @Override
                public void onItemClick(RecentContact recent) {
                    RecentItemClickEvent.onRecentItemClick(MainActivity.this, recent);
                }

                @Override
                public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                    // The attachment type is checked first: sticker meaning, "[图片]", or "[文件]"
                    // plus the display name. Only after that is the message type used. Anything
                    // unmatched, including a custom attachment of another type, ends at the
                    // trailing "[消息] ". For example, a custom HomeWorkRemindAttachment titled Unit
                    // 3 gives "[作业提醒] Unit 3".
                    if (attachment instanceof StickerAttachment) {
                        StickerAttachment stickerAttachment = (StickerAttachment) attachment;
                        return StickerUtils.getMean(stickerAttachment.getChartlet());
                    } else if (attachment instanceof ImageAttachment) {
                        return "[图片]";
                    } else if (attachment instanceof FileAttachment) {
                        FileAttachment fileAttachment = (FileAttachment) attachment;
                        return "[文件]" + fileAttachment.getDisplayName();
                    } else {

                        switch (recentContact.getMsgType()) {
                            case text:
                                return recentContact.getContent();
                            case image:
                                return "[图片]";
                            case file:
                                return "[文件]";
                            case tip: {
                                List<String> uuids = new ArrayList<String>();
                                uuids.add(recentContact.getRecentMessageId());
                                // Blocking local lookup of the single recent message by its uuid,
                                // run on the thread that calls the digest. If the message is
                                // found, its content is used; otherwise the generic tip label is
                                // used.
                                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                                if (msgs != null && msgs.size() > 0) {
                                    return msgs.get(0).getContent();
                                }
                                return "[通知提醒]";
                            }
                            case notification:
                                // For team notifications, the text is built from the contact id,
                                // the sender account and the attachment, which is cast to
                                // NotificationAttachment.
                                return TeamNotificationHelper.getTeamNotificationText(recentContact.getContactId()
                                        , recentContact.getFromAccount(), (NotificationAttachment) recentContact.getAttachment());
                            case custom:
                                if (attachment instanceof NoticeAttachment) {
                                    return "[群公告] ";
                                } else if (attachment instanceof StudyMaterialAttachment) {
                                    return "[学习资料] ";
                                } else if (attachment instanceof HomeWorkAttachment) {
                                    return "[作业] ";
                                } else if (attachment instanceof HomeWorkRemindAttachment) {
                                    return "[作业提醒] " + ((HomeWorkRemindAttachment) attachment).getImMessageContent().getTitle();
                                } else if (attachment instanceof HomeWorkCommentAttachment) {
                                    return "[作业点评] " + ((HomeWorkCommentAttachment) attachment).getImMessageContent().getTitle();
                                } else if (attachment instanceof HomeWorkSubmitAttachment) {
                                    // A homework-submit attachment yields an empty digest rather
                                    // than a label.
                                    return "";
                                } else if (attachment instanceof ErrorCustomAttachment) {
                                    return "[未知消息] ";
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return "[消息] ";
                }

                @Override
                public String getDigestOfTipMsg(RecentContact recent) {
                    String msgId = recent.getRecentMessageId();
                    List<String> uuids = new ArrayList<>(1);
                    uuids.add(msgId);
                    List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    if (msgs != null && !msgs.isEmpty()) {
                        IMMessage msg = msgs.get(0);
                        Map<String, Object> content = msg.getRemoteExtension();
                        if (content != null && !content.isEmpty()) {
                            return (String) content.get("content");
                        }
                    }
                    return null;
                }

                @Override
                public String getRecentContract() {
                    if (viewPager.getCurrentItem() == 2) {
                        setTitle("收取中...");
                    }
                    return null;
                }
            });
        }

        if (myFragment == null) {
            myFragment = MyFramentByKotlin.Companion.newInstance();
        }

        // The add order fixes the positions used everywhere else: select 0, course 1, recent
        // contacts 2, my 3.
        fragments.add(selectFragment);
        fragments.add(courseFragment);
        fragments.add(recentContactsFragment);
        fragments.add(myFragment);
    }

    private void initTabTitles() {
        // Must follow the same order as fragments, because the adapter pairs the two lists by
        // index.
        tabTitles.add(getString(R.string.tab_select_course));
        tabTitles.add(getString(R.string.tab_course_text));
        tabTitles.add(getString(R.string.tab_select_im));
        tabTitles.add(getString(R.string.tab_my));
    }

    /**
     * Moves straight to the course tab without animation. It is a no-op before bindViews has run.
     */
    public void showCourseTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Returns 0 when the pager is not yet bound, which is the same as the first tab.
     */
    public int getCurrentTabIndex() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    private void initPresenters() {
        // Only homePresenter is attached to this view. The video upload, download and live
        // recorder presenters are called directly and do not report back here.
        homePresenter = new MainDataPresenterImpl();
        homePresenter.attachView(this);
        videoUploadPresenter = new VideoUploadPresenter();
        downloadPresenter = new DownloadPresenter();
        liveStudyRecorder = new LiveCoursePresenter2();
    }

    private void uploadPendingData() {
        // Runs only when the network is up and a user is saved. It also runs again after a login
        // result in onActivityResult and on bus code 10041. A failure in the video upload is
        // swallowed so that loadInitParams still runs.
        if (NetworkUtils.isNetworkAvailable() && UserSession.hasSavedUser()) {
            homePresenter.loadGateConfig();
            homePresenter.loadLianTongStatus();
            try {
                videoUploadPresenter.uploadVideoProcess();
            } catch (Exception e) {
            }
            homePresenter.loadInitParams();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the server unread data and turns IM message notification on.
        // onPause turns it off again, so the two calls stay paired with the visible lifetime.
        homePresenter.loadLastMessage();
        IMMainManager.enableMsgNotification(true, viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMMainManager.enableMsgNotification(false, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 10005 and 10015 come from the gated course and IM tab clicks. A result code of
        // 10003 unlocks swiping, opens tab 1 or tab 2, and runs the pending uploads for the newly
        // signed-in user.
        if (requestCode == 10005) {
            if (resultCode == 10003) {
                if (viewPager != null) {
                    viewPager.setScanScroll(true);
                    viewPager.setCurrentItem(1, false);// 默认显示第二个Tab

                    if (homePresenter != null) {
                        // 用户登录成功后，进行页面数据加载和其它后台任务
                        uploadPendingData();
                    }
                }
            }
        } else if (requestCode == 103) {
            // Requests 103 and 104 return a "course_position" extra, which defaults to 0 when
            // absent. The course list is updated at that position and then scrolled to the top and
            // refreshed.
            if (data != null) {
                if (courseFragment != null) {
                    int position = data.getIntExtra("course_position", 0);
                    courseFragment.onArchivesCompleted(position);
                    courseFragment.scrollToTopAndRefresh();
                }
            }

        } else if (requestCode == 104) {
            if (data != null) {
                if (courseFragment != null) {
                    int position = data.getIntExtra("course_position", 0);
                    courseFragment.onAdmissionConfirmed(position);
                    courseFragment.scrollToTopAndRefresh();
                }
            }
        } else if (requestCode == 10015) {
            if (resultCode == 10003) {
                if (viewPager != null) {
                    viewPager.setScanScroll(true);
                    viewPager.setCurrentItem(2, false);
                    if (homePresenter != null) {
                        // 用户登录成功后，进行页面数据加载和其它后台任务
                        uploadPendingData();
                    }
                }
            }
        }
    }

    private void checkCacheSpace() {
        // Shows a prompt dialog when FileUtils reports too little storage. It does not block
        // anything else.
        if (!FileUtils.hasEnoughStorage()) {
            DialogManger.showPromptDialog(this, getString(R.string.cache_space_prompt));
        }
    }

    private void subscribeMessageBus() {

        try {
            // Every android.os.Message posted on the RxBus is handled on the main thread. The
            // disposable is passed to addSubscrebe when the subscription starts. Exceptions thrown
            // while building the chain are swallowed, so a failure here leaves the activity
            // without bus handling.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            MainActivity.this.addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message msg) {
                            // The what codes fall into groups. 1009, 1005, 1001, 1010 to 1013,
                            // 1021, 1012001, 1032 and 10031 drive the course fragment or the
                            // course tab. 1025, 1026, 1029, 1030, 10049, 10052 and 1028 drive IM.
                            // 10038, 10039 and 10041 drive uploads. 10042 to 10044 drive the "my"
                            // page. 1008 handles logout.
                            switch (msg.what) {
                                case 1009:
                                    courseFragment.reloadData();
                                    break;
                                case 1005:
                                    courseFragment.onSignCompleted(msg.arg1);
                                    break;
                                case 1001:
                                    courseFragment.scrollToTopAndRefresh();
                                    break;
                                case 1028:
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(2, false);
                                    }
                                    break;
                                case 1010:
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(1, false);
                                    }
                                    if (courseFragment != null) {
                                        courseFragment.scrollToTopAndRefresh();
                                    }
                                    break;
                                case 1011:
                                    if (viewPager != null) {
                                        viewPager.setCurrentItem(1, false);
                                    }
                                    break;
                                case 1012:
                                    if (courseFragment != null) {
                                        int position = msg.arg1;
                                        courseFragment.onArchivesCompleted(position);
                                        courseFragment.scrollToTopAndRefresh();
                                    }
                                    break;
                                case 1021:
                                    if (courseFragment != null) {
                                        int position = msg.arg1;
                                        courseFragment.onAdmissionConfirmed(position);
                                        courseFragment.scrollToTopAndRefresh();
                                    }
                                    break;
                                case 1008:
                                    // 退出IM登录并隐藏未读标记
                                    imMainManager.onLogout();
                                    // On logout both badge views are hidden and the download queue
                                    // is cleared. unreadCoverView is looked up again if it was
                                    // never bound.
                                    if (unreadCoverView == null) {
                                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                                    }
                                    unreadCoverView.setVisibility(View.GONE);
                                    if (findViewById(R.id.unreadImg) != null) {
                                        findViewById(R.id.unreadImg).setVisibility(View.GONE);
                                    }
                                    DownLoadQueue.getInstance().clear();
                                    break;
                                case 10039:
                                    // The 10039 payload is the live progress to upload. Afterwards
                                    // the pending video progress is uploaded as well.
                                    UpLoadLiveingProcess liveingProcess = (UpLoadLiveingProcess) msg.obj;
                                    if (videoUploadPresenter != null) {
                                        videoUploadPresenter.uploadLiveingProcess(liveingProcess);
                                        videoUploadPresenter.uploadVideoProcess();
                                    }
                                    break;
                                case 10038:
                                    if (videoUploadPresenter != null) {
                                        videoUploadPresenter.uploadVideoProcess();
                                    }
                                    break;
                                case 10041:
                                    if (homePresenter != null) {
                                        uploadPendingData();
                                    }
                                    break;
                                case 1012001:
                                    if (courseFragment != null) {
                                        int position = msg.arg1;
                                        courseFragment.onAdmissionCompleted(position);
                                        courseFragment.scrollToTopAndRefresh();
                                    }
                                    break;
                                case 1013:
                                    if (courseFragment != null) {
                                        courseFragment.refreshData();
                                    }
                                    break;
                                case 10040:
                                    // A null evaluation payload returns from this accept call
                                    // only; the subscription keeps running. The group id is
                                    // narrowed to int for the bundle.
                                    LiveEvaluate evaluate = (LiveEvaluate) msg.obj;
                                    if (evaluate == null) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("product_id", evaluate.productId);
                                    bundle.putInt("liveId", evaluate.liveId);
                                    bundle.putInt("liveGroupId", (int) evaluate.groupId);
                                    getCommonPperation().openActivity(LiveEvaluateActivity.class, bundle);
                                    break;
                                case 1032:
                                    if (courseFragment != null) {
                                        if (msg != null) {
                                            // Code 1032 expects a map holding a Long "productId"
                                            // and a String "orderNo", which are used to update one
                                            // course's status.
                                            Map<String, Object> params = (Map<String, Object>) msg.obj;
                                            if (params != null) {
                                                long productId = (Long) params.get("productId");
                                                String orderNo = (String) params.get("orderNo");
                                                courseFragment.updateCourseStatusByOrder(productId, orderNo);
                                            }
                                        }
                                    }
                                    break;
                                case 10042:
                                    if (homePresenter != null) {
                                        homePresenter.loadLianTongStatus();
                                    }
                                    break;
                                case 10043:
                                    if (myFragment != null) {
                                        myFragment.showFreeFlowEntry();
                                    }
                                    break;
                                case 10044:
                                    if (myFragment != null) {
                                        myFragment.setDepositVisible(true);
                                    }
                                    break;
                                case 10031:
                                    if (courseFragment != null)
                                        courseFragment.markWatchingShareCourse();
                                    break;
                                case 1024:
                                    StudyRecord_Live studyRecord_live = (StudyRecord_Live) msg.obj;
                                    if (studyRecord_live != null) {
                                        liveStudyRecorder.updateLessonStatus(studyRecord_live.getLiveId(), studyRecord_live.orderNo, studyRecord_live.productId);
                                    }
                                    break;
                                case 1025:
                                    // 更新全部消息
                                    if (recentContactsFragment != null) {
                                        recentContactsFragment.refreshRecentContacts();
                                    }
                                    break;
                                case 1029:
                                    // 更新最近消息
                                    if (recentContactsFragment != null) {
                                        recentContactsFragment.refreshRecentContactsByEx();
                                    }
                                    break;
                                case 1026:
                                    // 根据一条消息的Id做更新

                                    long modifyMail_tag = msg.getData().getLong("tag");
                                    String msgLast_Id = msg.getData().getString("recentId");
                                    if (recentContactsFragment != null) {
                                        recentContactsFragment.refreshMessagesByRecentId(msgLast_Id, modifyMail_tag);
                                    }
                                    break;
                                case 1030:
                                    if (homePresenter != null) {
                                        homePresenter.loadLastMessage();
                                    }
                                    break;
                                case 10049:
                                    // The count comes from the data bundle, defaulting to 0, and
                                    // is stored in the field before the badge is redrawn.
                                    int count = msg.getData().getInt("unreadCount", 0);
                                    if (unreadCoverView == null) {
                                        unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                                    }
                                    unreadCount = count;
                                    updateUnreadBadge(count, unreadCoverView);
                                    break;
                                case 10052:
                                    Bundle bundle2 = msg.getData();
                                    // Posted by handleMessage code 10055 after the IM account and
                                    // token have been saved. This case performs the actual IM
                                    // login.
                                    String account = bundle2.getString("account");
                                    String token = bundle2.getString("token");
                                    IMMainManager.loginIM(account, token);
                                    break;
                                case 10056:
                                    // With empty content, handleLiveNotification only switches
                                    // tabs and reports nothing as read.
                                    handleLiveNotification("");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void handleLiveNotification(String content) {
        // Any tab other than 0 is replaced by the course tab, while tab 0 stays where it is. For
        // example, from the IM tab it moves to tab 1, and from tab 0 it does not move. Non-empty
        // content is then parsed for its notice id and marked read, and JSON errors are ignored.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(1, false);
        }
        if (!StringUtil.isEmpty(content)) {
            try {
                LiveNotificationDao liveNotificationDao = JSON.parseObject(content, LiveNotificationDao.class);
                //直播通知事件上报
                if (null != homePresenter) {
                    homePresenter.markMessageRead(String.valueOf(liveNotificationDao.getNoticeId()));
                }
            } catch (JSONException e) {
            }
        }
    }

    private void initBackgroundTasks() {
        // SDK user setup, cache cleaning and stats start-up are handed to AsyncExecutor together,
        // so they run in that order within one task.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initSdks();
                reportStats();
            }
        });
    }


    private void initSdks() {
        // Registers the current user id and name with the SdkClient singleton, then cleans the
        // cache.
        SdkClient.getInstance(IxleriaApp.getInstance())
                .setUser(UserUtils.getUserId(), UserUtils.getUserName());

        CacheCleaner.clean();
    }

    private void reportStats() {
        // A user id of "0" is treated as signed out, and stats tracking is not started. Otherwise
        // the tracker is initialised with the user id, session id and app id before start() is
        // called.
        if (!UserUtils.getUserId().equals("0")) {
            StatsTracker.init(IxleriaApp.getInstance(),
                    UserUtils.getUserId(),
                    UserUtils.getSid(),
                    ServerConfig.getInstance().getAppId());

            StatsTracker.start();
        }
    }

    private void registerReceivers() {
        // The connectivity receiver reports to this activity's NetworkChangeListener methods. Both
        // receivers are unregistered in onDestroy.
        connectivityReceiver = new ConnectivityReceiver(this);
        connectivityReceiver.setListener(this);
        connectivityReceiver.register(this);

        liveEvaluateReceiver = new LiveEvaluateReceiver();
        liveEvaluateReceiver.register(this, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit. For example, with lastBackPressTime at 0, a press at 10000 ms is
        // more than 2000 ms later, so it shows the hint and records 10000. A second press at 11500
        // is only 1500 ms later and finishes. Both paths return true, so the back key never
        // reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                toast(getString(R.string.logout_confirm_hint));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: the stats tracker and service, the download listener, the
        // receivers (ignoring unregister failures), the presenters, the IM observers and the stats
        // timer. The presenter fields are nulled so that late callbacks guarded by null checks
        // skip their work.
        super.onDestroy();
        StatsTracker.stop();
        DownloadManager2.getInstance(this).removeListener(this);
        stopService(new Intent(this, StatsService.class));
        try {
            connectivityReceiver.unregister(this);
            liveEvaluateReceiver.unregister(this);
        } catch (Exception e) {
        }

        if (homePresenter != null) {
            homePresenter.detachView();
            homePresenter = null;
        }
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
            downloadPresenter = null;
        }
        if (videoUploadPresenter != null) {
            videoUploadPresenter.detachView();
            videoUploadPresenter = null;
        }
        // imMainManager is called without a null check; it is set in onCreate before onDestroy can
        // run.
        imMainManager.unRegisterMessageObservers();
        if (loginPresenter != null) {
            loginPresenter.detachView();
            loginPresenter = null;
        }

        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo IxleriaDownLoadInfo) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo IxleriaDownLoadInfo) {
        // The stats tag is the user product id and course id concatenated as strings. For example,
        // 12 and 345 give "12345". Started, paused, completed and error events all use the same
        // tag.
        String tag = String.valueOf(IxleriaDownLoadInfo.getUserProductId()) + IxleriaDownLoadInfo.getCourseId();
        StatsTracker.onEvent("download_start", tag);
        StatsTracker.onEvent("download_video_id", IxleriaDownLoadInfo.getVideoId(), tag);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo IxleriaDownLoadInfo) {
        String tag = String.valueOf(IxleriaDownLoadInfo.getUserProductId()) + IxleriaDownLoadInfo.getCourseId();
        StatsTracker.onEvent("download_pause", tag);
        StatsTracker.onEvent("download_video_id", IxleriaDownLoadInfo.getVideoId(), tag);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downloadInfo) {
        // A finished download reports study progress for its product, course, video and season
        // before logging the stats events. A non-null video id must parse as a long.
        if (homePresenter != null) {
            homePresenter.uploadStudyProgress(
                    downloadInfo.getUserProductId(),
                    downloadInfo.getProductId(),
                    downloadInfo.getCourseId(),
                    // a download with no video (a study material) reports video 0
                    downloadInfo.getVideoId() == null ? 0 : Long.parseLong(downloadInfo.getVideoId()),
                    (int) downloadInfo.getSeasonId());
        }

        String tag = String.valueOf(downloadInfo.getUserProductId()) + downloadInfo.getCourseId();
        StatsTracker.onEvent("download_completed", tag);
        StatsTracker.onEvent("download_video_id", downloadInfo.getVideoId(), tag);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) {
        // Every error is logged as five stats events, including the error code, the URL and the
        // error message, before the user-facing handling runs.
        String tag = String.valueOf(downloadInfo.getUserProductId()) + downloadInfo.getCourseId();
        StatsTracker.onEvent("download_error", tag);
        StatsTracker.onEvent("download_video_id", downloadInfo.getVideoId(), tag);
        StatsTracker.onEvent("download_error_code", exception.getErrorCode(), tag);
        StatsTracker.onEvent("download_error_url", (Object) downloadInfo.getDownloadUrl(), tag);
        StatsTracker.onEvent("download_error_info", (Object) exception.getErrorMessage(), tag);

        handleDownloadError(downloadInfo, exception);
    }

    private void handleDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException exception) {
        // Checks run in order and the first match wins. Code 100103 or "No space left on device"
        // gives the no-space toast. 100102, 100100 or FileNotFoundException gives the invalid-path
        // toast. Text matching the empty-URL or invalid-session strings gives those toasts. Any
        // other error is reported as passive feedback, but only when the network is up.
        if (exception.getErrorCode() == 200002) {
        } else if (exception.toString().
                contains(getString(R.string.download_url_empty))) {
            toast(getString(R.string.can_not_get_download_url));
        } else if (exception.getErrorCode() == 100103) {
            toast(getString(R.string.no_cache_space));
        } else if (exception.getErrorCode() == 100102) {
            toast(getString(R.string.cache_path_invalid));
        } else if (exception.toString().contains("FileNotFoundException") ||
                exception.getErrorCode() == 100100) {
            toast(getString(R.string.cache_path_invalid));
        } else if (exception.toString().contains("No space left on device")) {
            toast(getString(R.string.no_cache_space));
        } else if (exception.toString().contains(getString(R.string.sid_invalid))) {
            toast(getString(R.string.other_login));
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                // The feedback report records IXLERIA as the course type only for IXLERIA
                // downloads and SHARK for every other type, together with the device info and the
                // free storage as a string.
                new FeedBackBuilder()
                        .setCourseType(downloadInfo.getProductType() == IxleriaDownLoadProductType.IXLERIA ?
                                FeedBackCourseType.IXLERIA :
                                FeedBackCourseType.SHARK)
                        .setErrorType(FeedBackErrorType.DOWNLOAD)
                        .setErrorCode(exception.getErrorCode())
                        .setErrorMessage(exception.getErrorMessage())
                        .setCourseId(downloadInfo.getCourseId())
                        .setVideoName(downloadInfo.getVideoName())
                        .setUserProductId(downloadInfo.getUserProductId())
                        .setFeedBackType(FeedBackType.PASSIVE)
                        .setDeviceInfo(DeviceUtils.getDeviceInfo(IxleriaApp.getInstance()))
                        .setAvailableStorage(FileUtils.getAvailableStorage() + "")
                        .build()
                        .report();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String content) {
        // Toasts go through the base activity's getCommonPperation helper. This is the same path
        // handleDownloadError and LoginView results use.
        getCommonPperation().showToast(content);
    }

    @Override
    public void handleMessage(MessageEvent2 messageEvent) {
        switch (messageEvent.what) {

            // Saves the IM token and account through ImAuthStore, then reposts them as bus message
            // 10052. That message makes subscribeMessageBus call loginIM on the main thread.
            // Nothing happens if the model or its obj is null.
            case 10055:
                ImAccountAndTokenMode imAccountAndTokenMode = (ImAccountAndTokenMode) messageEvent.obj;
                if (imAccountAndTokenMode != null) {
                    if (imAccountAndTokenMode.getObj() != null) {
                        String account = imAccountAndTokenMode.getObj().getAccid();
                        String token = imAccountAndTokenMode.getObj().getImToken();
                        ImAuthStore.saveToken(token);
                        ImAuthStore.saveAccount(account);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("account", account);
                        bundle.putString("token", token);
                        message.setData(bundle);
                        message.what = 10052;
                        RxBus.getInstance().post(message);
                    }
                }
                break;
            case 60010:
                // A null response falls back to the unreadCount field: 0 hides the badge, a
                // negative value shows a plain dot, and a positive value leaves the badge as it
                // is.
                lastMessageResponse = (LastMessageResponseModel) messageEvent.obj;
                if (lastMessageResponse == null) {
                    if (unreadCount == 0) {
                        updateUnreadBadge(0, (IconDotTextView) findViewById(R.id.unread_cover));
                    } else if (unreadCount < 0) {
                        updateUnreadBadge(-1, (IconDotTextView) findViewById(R.id.unread_cover));
                    }
                    return;
                }

                // This local count is the server sum and hides the field of the same name, so the
                // field is read through MainActivity.this below. If the sum is positive and the
                // badge is hidden, a plain dot is shown. If the sum is 0 or less, the field
                // decides, as in the null case.
                int unreadCount = countUnreadMessages();
                if (unreadCoverView == null) {
                    unreadCoverView = (IconDotTextView) findViewById(R.id.unread_cover);
                }
                if (unreadCoverView.getVisibility() != View.VISIBLE && unreadCount > 0) {
                    updateUnreadBadge(-1, unreadCoverView);
                } else if (unreadCount <= 0) {
                    if (MainActivity.this.unreadCount == 0)
                        updateUnreadBadge(0, (IconDotTextView) findViewById(R.id.unread_cover));
                    else if (MainActivity.this.unreadCount < 0) {
                        updateUnreadBadge(-1, (IconDotTextView) findViewById(R.id.unread_cover));
                    }
                }
                // The fragment gets the new response whenever it is non-null, even when the badge
                // was left unchanged.
                if (null != recentContactsFragment) {
                    recentContactsFragment.setNotification(lastMessageResponse, false);
                }
                break;
            case 70020:
                // An advert shows only if its status is non-zero and the user is not on the IM (2)
                // or "my" (3) tab. Status 2 shows every time. Status 1 shows once per ad id: if
                // the stored last id is 7, ad 7 is skipped, while ad 8 is stored and shown. Each
                // showing is reported through clickAdvert.
                AdAdvertModel advert = (AdAdvertModel) messageEvent.obj;
                if (advert != null) {
                    if (advert.getObj() != null) {
                        if (advert.getObj().getStatus() != 0) {
                            if (viewPager == null || viewPager.getCurrentItem() != 2) {
                                if (viewPager == null || viewPager.getCurrentItem() != 3) {
                                    if (advert.getObj().getStatus() == 2) {
                                        AdDialogUtils.show(this, advert);
                                        homePresenter.clickAdvert(String.valueOf(advert.getObj().getAdId()));
                                    }
                                    if (advert.getObj().getStatus() == 1) {
                                        int lastId = UserUtils.getLastAdId();
                                        if (advert.getObj().getAdId() != lastId) {
                                            UserUtils.setLastAdId(advert.getObj().getAdId());
                                            AdDialogUtils.show(this, advert);
                                            homePresenter.clickAdvert(String.valueOf(advert.getObj().getAdId()));
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }


    }

    private int countUnreadMessages() {
        // Sums getUnReadCount over the latest messages. For example, counts of 3, 0 and 5 give 8.
        // It returns 0 when the response or its obj is null.
        int unreadCount = 0;
        if (lastMessageResponse != null) {
            if (lastMessageResponse.getObj() != null) {
                List<LastMessageModel> models = lastMessageResponse.getObj().getLatestMessages();
                for (int i = 0; i < models.size(); i++) {
                    unreadCount += models.get(i).getUnReadCount();
                }
            }
        }
        return unreadCount;
    }

    public void updateUnreadBadge(int unreadCount, IconDotTextView unreadCoverView) {
        // Does nothing without a saved user. A negative count shows an empty dot with the x8
        // margin and the zero-dot size. Zero hides both views unless the server sum is positive,
        // in which case it calls itself with -1. Counts from 1 to 99 show the number with the x15
        // margin. Anything larger hides the badge and shows unreadImg instead.
        if (UserSession.hasSavedUser()) {
            if (unreadCount < 0) {
                // Margins are changed only when the badge sits in a RelativeLayout. The negative
                // left and top offsets shift it up and to the left of its anchor.
                if (unreadCoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unreadCoverView.getLayoutParams();
                    layoutParams.setMargins(-getResources().getDimensionPixelOffset(R.dimen.x8), -getResources().getDimensionPixelOffset(R.dimen.x1), 0, 0);
                    unreadCoverView.setLayoutParams(layoutParams);
                }
                findViewById(R.id.unreadImg).setVisibility(View.GONE);
                unreadCoverView.setVisibility(View.VISIBLE);
                unreadCoverView.setDotText("");
                unreadCoverView.setDotSize(getResources().getDimensionPixelOffset(R.dimen.default_zero_dot_size));
            } else if (unreadCount == 0) {
                // The recursive call looks up unread_cover by id instead of using the parameter. A
                // positive server sum therefore turns a zero local count into a plain dot.
                if (lastMessageResponse != null && countUnreadMessages() > 0) {
                    updateUnreadBadge(-1, (IconDotTextView) findViewById(R.id.unread_cover));
                } else {
                    findViewById(R.id.unreadImg).setVisibility(View.GONE);
                    unreadCoverView.setVisibility(View.GONE);
                }
            } else if (unreadCount <= 99) {
                if (unreadCoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unreadCoverView.getLayoutParams();
                    layoutParams.setMargins(-getResources().getDimensionPixelOffset(R.dimen.x15), -getResources().getDimensionPixelOffset(R.dimen.x1), 0, 0);
                    unreadCoverView.setLayoutParams(layoutParams);
                }
                unreadCoverView.setDotSize(getResources().getDimensionPixelOffset(R.dimen.default_dot_size));
                unreadCoverView.setVisibility(View.VISIBLE);
                unreadCoverView.setDotText(unreadCount);
                findViewById(R.id.unreadImg).setVisibility(View.GONE);
            } else {
                unreadCoverView.setVisibility(View.GONE);
                findViewById(R.id.unreadImg).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkChangeToMobile() {

        // On mobile data the IM title goes back to the connected text when the IM tab is open. The
        // cache is cleaned only when mobile downloads are turned off in user settings.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            recentContactsFragment.setTabTitle(R.string.tab_select_im);
        }

        if (!UserUtils.isMobileDownloadEnabled()) {
            CacheCleaner.clean();
        }
    }

    @Override
    public void onNetworkUnavailable() {

        // With no network, the IM title shows the unconnected text and the cache is cleaned. A
        // toast appears only if the download queue still holds items.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            if (null != recentContactsFragment) {
                recentContactsFragment.setTabTitle(R.string.tab_select_im_unconnect);
            }
        }

        CacheCleaner.clean();

        if (!DownLoadQueue.getInstance().isEmpty()) {
            IxleriaApp.toast("网络中断请检查网络");
        }
    }

    @Override
    public void onNetworkChangeToWifi() {

        // On Wi-Fi the IM title is restored when the IM tab is open.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            if (null != recentContactsFragment) {
                recentContactsFragment.setTabTitle(R.string.tab_select_im);
            }
        }

        if (firstWifiPending) {
            firstWifiPending = false;
        }
    }


    private void handleStartIntent(Intent intent) {
        // Routes the launch intent by its "start_type" extra. Bundle.getInt returns 0 when the key
        // is absent, so extras without a type fall into the push branch. 10001 comes from
        // showLiveNotification and sets a pending course target. 10002 opens the course tab and
        // then a web view for the given URL.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int startType = extras.getInt("start_type");
            if (startType == 10001) {
                long userProductId = extras.getLong("user_product_id", 0);
                int seasonId = extras.getInt("seasonId", 0);
                int productLine = extras.getInt("productLine", 0);
                courseFragment.setPendingTarget(userProductId, seasonId, productLine);
            } else if (startType == 10002) {
                showCourseTab();
                Bundle bundle = new Bundle();
                String url = extras.getString("intent_key_url");
                bundle.putString("intent_key_url", url);
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                bundle.putBoolean("intent_key_is_show_h5_title", true);
                getCommonPperation().openActivity(WebViewActivity.class, bundle);
            } else if (startType == 0) {
                // Push launches carry a JSON string under "extraMap". With none, the IM manager
                // parses the intent. Otherwise the payload is handled, and every exception it
                // throws, including those from nested handlers, is swallowed here.
                String content = (String) extras.get("extraMap");

                if (StringUtil.isEmpty(content)) {
                    if (imMainManager != null) {
                        imMainManager.onParseIntent();
                    }
                } else {
                    try {
                        handleAliNotification(content);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void handleAliNotification(String content) {
        // Parses the push payload and dispatches on its notice type: "0" general, "1" live, "2"
        // question, "3" homework. Unknown types do nothing, but the notify counts are still
        // refreshed. A null type throws from the string switch, and the catch in handleStartIntent
        // absorbs it.
        AliNotificationDao notificationDao = JSON.parseObject(content, AliNotificationDao.class);
        if (null == notificationDao) {
            return;
        }

        switch (notificationDao.getImNoticeType()) {

            //通用通知
            case "0":
                handleTongyongNotice(notificationDao.getImNoticeContent());
                break;
            //直播通知
            case "1":
                handleLiveNotification(notificationDao.getImNoticeContent());
                break;
            //问答通知
            case "2":
                handleQuestionNotice(notificationDao);
                break;
            //作业通知
            case "3":
                handleHomeworkNotice(notificationDao.getImNoticeContent());
                break;
        }

        //统计红点
        NotifyHelper.refreshNotifyData();
    }

    private void handleTongyongNotice(String content) {
        // Works in two steps. The target string is first mapped to a jump code, and the code is
        // then mapped to an action. An unknown target keeps -1 and nothing happens. For example,
        // "index_shopping" gives 2, which moves to tab 0 and reloads the advert. Tab moves here
        // use the animated setCurrentItem. Only JSONException is caught locally.
        if (!StringUtil.isEmpty(content)) {
            try {
                TongyongExtension extension = JSON.parseObject(content, TongyongExtension.class);
                if (null == extension) {
                    return;
                }

                Bundle bundle = new Bundle();
                int jumpCode = -1;
                switch (extension.getKooTarget()) {
                    case "index_courselist":
                        jumpCode = 3;
                        break;
                    case "index_message":
                        jumpCode = 4;
                        break;
                    case "web_view":
                        jumpCode = 1;
                        break;
                    case "myDepositUrl":
                        jumpCode = 0;
                        break;
                    case "index_shopping":
                        jumpCode = 2;
                        break;
                    case "index_userinfo":
                        jumpCode = 5;
                        break;
                    case "im_chat":
                        jumpCode = 6;
                        break;
                    case "im_team_chat":
                        jumpCode = 7;
                        break;
                }
                switch (jumpCode) {
                    case 3:
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                            homePresenter.loadAdvert();
                        }
                        break;
                    case 4:
                        if (viewPager != null) {
                            viewPager.setCurrentItem(2);
                        }
                        break;
                    case 1:
                        if (null != extension.getKooTargetParam()) {
                            bundle.putString("intent_key_url", extension.getKooTargetParam().getUrl());
                            bundle.putBoolean("intent_key_is_show_h5_title", true);
                            bundle.putBoolean("intent_key_is_show_toolbar", true);
                            getCommonPperation().openActivity(WebViewActivity.class, bundle);
                        }
                        break;
                    case 0:
                        // When the notice carries no target URL, the deposit page falls back to
                        // the URL stored in user settings. It always opens with the deposit title
                        // and the toolbar shown.
                        if (StringUtil.isEmpty(extension.getKooTargetUrl())) {
                            bundle.putString("intent_key_url", UserUtils.getDepositUrl());
                        } else {
                            bundle.putString("intent_key_url", extension.getKooTargetUrl());
                        }
                        bundle.putString("intent_key_title", getString(R.string.my_dingjin));
                        bundle.putBoolean("intent_key_is_show_h5_title", true);
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        getCommonPperation().openActivity(WebViewActivity.class, bundle);
                        break;
                    case 2:
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0);
                            homePresenter.loadAdvert();
                        }
                        break;
                    case 5:
                        if (viewPager != null) {
                            viewPager.setCurrentItem(3);
                        }
                        break;
                    case 6:
                        // IM chat targets open a one-to-one session by accid or a team session by
                        // tid. Each is skipped when its id is empty or the param object is
                        // missing.
                        if (null != extension.getKooTargetParam()) {
                            if (!StringUtil.isEmpty(extension.getKooTargetParam().getAccid())) {
                                SessionHelper.startP2PSession(this, extension.getKooTargetParam().getAccid());
                            }
                        }
                        break;
                    case 7:
                        if (null != extension.getKooTargetParam()) {
                            if (!StringUtil.isEmpty(extension.getKooTargetParam().getTid())) {
                                SessionHelper.startTeamSession(this, extension.getKooTargetParam().getTid());
                            }
                        }
                        break;
                }

            } catch (JSONException e) {
            }
        }
    }

    private void handleHomeworkNotice(String content) {
        // Requires both the parsed content and its homework params. It marks the notice read,
        // opens the homework detail for the current IM account, team id and homework id, and then
        // moves the pager to the IM tab. Parse errors propagate to handleStartIntent.
        if (!StringUtil.isEmpty(content)) {
            HomeworkCustomExtension.ImNoticeContentBean homeworkNotificationDao = null;
            homeworkNotificationDao = JSON.parseObject(content,
                    HomeworkCustomExtension.ImNoticeContentBean.class);
            if (null == homeworkNotificationDao) {
                return;
            }
            if (null == homeworkNotificationDao.getHomeworkParms()) {
                return;
            }

            if (null != homePresenter) {
                homePresenter.markMessageRead(String.valueOf(homeworkNotificationDao.getNoticeId()));
            }

            HomeworkDetailActivity.start(MainActivity.this, NimUIKit.getAccount(),
                    homeworkNotificationDao.getHomeworkParms().getTid(),
                    homeworkNotificationDao.getHomeworkParms().getHomeworkId());

            if (viewPager != null) {
                viewPager.setCurrentItem(2);
            }

        }
    }

    private void handleQuestionNotice(AliNotificationDao questionDao) {
        // Requires parsed content with qa params. It marks the notice read and opens the question
        // detail with the question id as a string, the literal 3 and the product id from the outer
        // payload.
        if (!StringUtil.isEmpty(questionDao.getImNoticeContent())) {
            QuestionNotificationDao questionNotificationDao = null;
            questionNotificationDao = JSON.parseObject(questionDao.getImNoticeContent(),
                    QuestionNotificationDao.class);
            if (null == questionNotificationDao) {
                return;
            }
            if (null == questionNotificationDao.getQaParms()) {
                return;
            }


            if (null != homePresenter) {
                homePresenter.markMessageRead(String.valueOf(questionNotificationDao.getNoticeId()));
            }
            QuestionDetailActivity.start(this,
                    String.valueOf(questionNotificationDao.getQaParms().getQuestionId()), 3, questionDao.getProductId());
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {

        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
        handleStartIntent(intent);
    }

    private void scheduleLiveReminders() {
        // Polls the user's saved upcoming lives immediately and then every 3 minutes.
        // Observable.interval emits on RxJava's computation scheduler, so the greenDAO query runs
        // there with a thread-local query, and the results are handled on the main thread. The
        // user id is read again on each tick.
        Observable.interval(0, 3, TimeUnit.MINUTES)
                .map(new Function<Long, List<NearestLive>>() {
                    @Override
                    public List<NearestLive> apply(Long tick) throws Exception {
                        if (null == nearestLiveDao) {
                            nearestLiveDao = IxleriaApp.getDaoSession().getNearestLiveDao();
                        }
                        QueryBuilder<NearestLive> queryBuilder = nearestLiveDao.queryBuilder();
                        queryBuilder.where(NearestLiveDao.Properties.UserId.eq(UserUtils.getUserId()), new WhereCondition[0]);
                        return queryBuilder.build().forCurrentThread().list();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NearestLive>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscrebe(d);
                    }

                    @Override
                    public void onNext(List<NearestLive> nearestLiveList) {
                        try {
                            for (NearestLive nearestLive : nearestLiveList) {
                                long startTime = nearestLive.getStartTime();
                                long endTime = nearestLive.getEndTime();
                                long currentTime = System.currentTimeMillis();
                                // 显示开播提醒通知
                                if (!nearestLive.getIsPush() && currentTime < startTime && ((startTime - currentTime) < 1000 * 60 * 5)) {

                                    nearestLive.setIsPush(true);
                                    deleteNearestLive(nearestLive);
                                    showLiveNotification(nearestLive, false);

                                } else if (currentTime > endTime) {
                                    nearestLiveDao.delete(nearestLive);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }

                    // An exception in the query ends the interval stream, and this handler does
                    // nothing. Exceptions inside onNext are caught, which skips the remaining rows
                    // of that tick only.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void deleteNearestLive(NearestLive nearestLive) {
        // Deletes every row that matches the live's user product, user, season and product line,
        // then writes the row back with insertOrReplace so the isPush flag persists. Both
        // statements run under a lock on the shared DAO object.
        synchronized (nearestLiveDao) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("delete from NEAREST_LIVE");
            stringBuilder.append(" where ");
            stringBuilder.append("USER_PRODUCT_ID=" + nearestLive.getUserProductId());
            stringBuilder.append(" and ");
            stringBuilder.append("USER_ID=" + nearestLive.getUserId());
            stringBuilder.append(" and ");
            stringBuilder.append("SEASON_ID=" + nearestLive.getSeasonId());
            stringBuilder.append(" and ");
            stringBuilder.append("PRODUCT_LINE=" + nearestLive.getProductLine());
            nearestLiveDao.getDatabase().execSQL(stringBuilder.toString());
            nearestLiveDao.insertOrReplace(nearestLive);
        }
    }

    private void showLiveNotification(NearestLive liveDao, boolean isLiveStart) {
        // Tapping the notification reopens this activity with start type 10001 and the live's
        // product, season and product line. handleStartIntent uses these to set a pending course
        // target. The request code and the notification id both come from uptimeMillis, so each
        // reminder gets its own PendingIntent and notification instead of replacing an earlier
        // one.
        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("trigger.from.notification");
        Bundle bundle = new Bundle();
        bundle.putInt("start_type", 10001);
        bundle.putInt("course_type", liveDao.getLiveType());
        bundle.putLong("user_product_id", liveDao.getUserProductId());
        bundle.putInt("seasonId", (int) liveDao.getSeasonId());
        bundle.putInt("productLine", (int) liveDao.getProductLine());
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String noticeContent = "";
        // The only caller passes false, so reminders use the "starts in 5 minutes" text. The other
        // text covers a live that is already running.
        if (isLiveStart) {
            noticeContent = String.format("%s老师主讲的%s正在直播。", liveDao.getTeacherName(), liveDao.getLiveName());
        } else {
            noticeContent = String.format("%s老师主讲的%s将于5分钟后开始直播。", liveDao.getTeacherName(), liveDao.getLiveName());
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(com.dramevel.koo_main.R.mipmap.ic_launcher)
                .setContentTitle("直播通知")
                .setContentText(noticeContent)
                .setTicker(noticeContent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        notifyMgr.notify((int) SystemClock.uptimeMillis(), notification.build());
    }

    /**
     * LoginView callbacks left empty. The IM account request made by loginPresenter reports back
     * through handleMessage code 10055 instead.
     */
    @Override
    public void sendCodeSuccess() {
    }

    @Override
    public void sendCodeFailure(IxleriaException e) {
    }

    @Override
    public void loginSuccess() {
    }

    /**
     * Lets other components change the IM page title. It is ignored if the contacts fragment was
     * never created.
     */
    public void setTabTitle(@StringRes int resId) {
        if (null != recentContactsFragment) {
            recentContactsFragment.setTabTitle(resId);
        }
    }

    @Override
    protected boolean isBlackFont() {
        // Both base hooks return false. The status bar is configured directly through
        // mImmersionBar in onCreate and on every tab selection.
        return false;
    }


    @Override
    protected boolean isImmersionBar() {
        return false;
    }

    private void startStatsTimer() {
        // Every minute, starting at once, writes the current time into DeviceInfo on the main
        // thread. The disposable is stored in subscription so that onDestroy can stop it.
        subscription = Observable.interval(0L, 1L, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        DeviceInfo.getInstance(MainActivity.this)
                                .updateTime(System.currentTimeMillis());
                    }
                });
    }
}
