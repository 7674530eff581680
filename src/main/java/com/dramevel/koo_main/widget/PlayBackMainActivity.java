/*
 * Plays back a recorded class by pairing a video view with a whiteboard that replays drawn shapes,
 * with touch, lock, speed and seek controls around them. Intent parameters build the parameter and
 * class modules. A server handler then supplies addresses for a network client, or, when play mode
 * is 2, a local cache client reads files; either one feeds record length, documents and shapes
 * into a PlayBackDriver. The driver calls back to start or pause media and to draw, and that work
 * is posted to the main thread. Shared views move between a portrait layout and a landscape or
 * full-screen one, and progress and speed are cached per class id.
 */
package com.dramevel.koo_main.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.log.Logger;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingManager;
import com.dramevel.koo_common.InterNetListening.NetWorkUtils;
import com.dramevel.koo_common.InterNetListening.NetworkListener;
import com.dramevel.koo_common.monitor.ForegroundListener;
import com.dramevel.koo_common.monitor.ForegroundMonitor;
import com.dramevel.koo_common.dialog.MessageDialog;
import com.dramevel.koo_common.statusbar.StatusBarUtil2;
import com.dramevel.koo_core.parser.ClassIdParser;
import com.dramevel.koo_core.parser.RoomParamParser;
import com.dramevel.koo_core.util.FileUtils;
import com.dramevel.koo_core.util.screen.ScreenUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.MediaStatus;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.driver.PlayBackDriver;
import com.dramevel.koo_main.handler.PlayBackServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserVodReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.time.TimeUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.PlayBackControllerView;
import com.dramevel.koo_main.view.SeekDetailView;
import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_main.view.topbar.VodTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The screen keeps one instance of each content view, and the layout code moves these views
 * between containers instead of creating new ones. initEvent uses mNetWorkUtils, mGKReceiver and
 * mPlayBackDriver, which initData creates, so initData has to run before initEvent.
 */
public class PlayBackMainActivity extends BaseActivity {

    private VodVideoView mVodVideoView;
    private PlayBackControllerView mPlayBackControllerView;
    private RelativeLayout mFullscreenContainerView;
    private ContolerView mFullScreenBigLayoutView;
    private RelativeLayout mFullScreenMinlayoutView;
    private RelativeLayout mSpeedLabelFullContainerView;
    private RelativeLayout mSpeedLabelFullDocContainerView;
    private RelativeLayout mSpeedLabelNormalContainerView;
    private LinearLayout mNormalscreenContainerView;
    private ContolerView mNormalScreenVideolayoutContainerView;
    private ContolerView mNormalScreenWhiteboardContainerView;
    private RelativeLayout mNormalScreenControlContainerView;
    private WhiteBoardView mWhiteBoardView;
    private DragFrameLayout mDragFrameLayout;
    private VodTopBar mVodTopBar;
    /**
     * Built in initParams only when the room parameter string p is non-empty. initData,
     * initServer, both connect builders and the reporting code read it directly, so they depend on
     * initParams having built it.
     */
    private ClassModule mClassModule = null;
    private PlayBackServerHandler mServerHandler;

    private PlayBackConnectClient mPlayBackConnectClient = null;
    private LocalCacheClient mLocalCacheClient = null;
    private SpeedControlView mSpeedControlView;
    private PlayBackDriver mPlayBackDriver;

    private String mRoomTitle;
    private GKReceiver mGKReceiver;
    private NetWorkUtils mNetWorkUtils;
    /**
     * Sent as the "RC" connect parameter. It is empty on the first connection and becomes "RC"
     * once a playBackInfo message has arrived, so any later reconnect carries that value.
     */
    private String rc = "";
    private long mTotalTime;
    private RelativeLayout topCantainerView;
    /**
     * Current playback rate, loaded from the cached speed name in initData. It is copied into
     * mPlayBackDriver.playSpeed before every PreSeekPlay so that a re-seek keeps the chosen speed.
     */
    private float mCurSpeedValue = 1.0F;
    /**
     * Height-to-width ratio used for the whiteboard when it sits in the mini window.
     * onImageSizeChange sets it to 1.25 for a page taller than wide and to 0.75 otherwise. A value
     * above 1 is what isDocWhiteBoard treats as a tall document.
     */
    private double mWhiteboardScale = 0.75;
    /**
     * Last known video height-to-width ratio. getVideoScale refreshes it only while the video is
     * playing.
     */
    private double mVideoScale = 0.75;
    /**
     * In the landscape layout, true means the video fills the big area and the whiteboard sits in
     * the mini window; false means the reverse.
     */
    private boolean isSwitchLayout = false;//切换视频和课件布局
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Reconnect attempt counter shared by playError and onError of the network client. It is reset
     * to 0 when a record is initialised and when the retry limit is reached.
     */
    private int mainCurConnectIndex = 0;

    private boolean isVideoDoubleClick = false;
    private boolean isWhiteDoubleClick = false;
    /**
     * Position on the record timeline at which the current stream was started. onBufferListener
     * adds it to the player's buffer position so that buffering is shown on the whole-record
     * timeline.
     */
    private long playTimeForVideoStartTime = 0;

    /**
     * Besides landscape, this is also set while the device stays portrait, to show a tall document
     * across the full layout.
     */
    private boolean isFullScreen = false;//全屏状态
    private boolean isInterruptByOther = false;//暂停播放的时候是否被其他程序的强制拉起
    /**
     * Starts as true, so the first onResume goes through the network check branch. onStop sets it
     * again and onResume clears it.
     */
    private boolean isActivityStop = true;
    /**
     * Set once a record's total time has arrived. Until then, the network callbacks skip saving
     * progress and the end-of-record callback does not bring back the centre play button.
     */
    private boolean isInitRecord = false;
    private SeekDetailView mSeekDetailView;
    private ImageView mLockButton;
    private ImageView mPreparePlayButton;
    StatusBarUtil2 statusBarUtils;
    private FloatingManager floatingWidget;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requests read access to external storage with request code 1, but only when the permission
     * is not yet granted. It does not wait for the user's answer, so initView carries on at once.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有读取权限
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void initView() {
        verifyStoragePermissions(this);
        mVodVideoView = (VodVideoView) bindViewId(R.id.vodvideo_view);
        mPlayBackControllerView = (PlayBackControllerView) bindViewId(R.id.playbackcontrol_view);
        mSpeedControlView = (SpeedControlView) bindViewId(R.id.speedControl_view);
        mFullscreenContainerView = (RelativeLayout) bindViewId(R.id.fullscreen_container_rl);
        mFullScreenBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        mFullScreenMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mNormalscreenContainerView = (LinearLayout) bindViewId(R.id.normalscreen_container_rl);
        mNormalScreenVideolayoutContainerView = (ContolerView) bindViewId(R.id.videolayout_container_rl);
        mNormalScreenWhiteboardContainerView = (ContolerView) bindViewId(R.id.whiteboard_container_rl);
        mNormalScreenWhiteboardContainerView.setCanControl(false);
        mNormalScreenControlContainerView = (RelativeLayout) bindViewId(R.id.control_container_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setScanScroll(false);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mVodTopBar = (VodTopBar) bindViewId(R.id.vodtopbar_view);
        mVodTopBar.setWindowStatus(false);

        topCantainerView = (RelativeLayout) bindViewId(R.id.topBar_container_rl);
        mSpeedLabelFullContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_full_container_rl);
        mSpeedLabelFullDocContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_full_doc_container_rl);
        mSpeedLabelNormalContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_container_rl);
        mSeekDetailView = (SeekDetailView) bindViewId(R.id.seekDetailView);
        mLockButton = (ImageView) bindViewId(R.id.lock_btn);
        mLockButton.setSelected(false);
        mPreparePlayButton = (ImageView) bindViewId(R.id.prepare_play_btn);
        UIUtils.setInVisable(mPreparePlayButton);
        // Places the shared views into the containers that match the current orientation before
        // any data arrives, then starts the five-second auto-hide timer for the tools.
        updateLayoutOnScreenChange();
        startTimeDelay();
    }

    @Override
    protected void initData() {
        this.startOrientationListener();
        GK.getConfigurater();
        Configurater.cleanConfigurater();

        try {
            // initParams fills the ParamModule and mClassModule from the intent. Exceptions are
            // only logged here, and the class id, web id and user name are read a few lines below.
            initParams();
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }

        // The evaluate button is hidden for local play. It is also hidden when this is not the
        // customer build and the parameters do not support evaluation.
        if (((!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()) || StatusUtils.isLocalPlay())) {
            mVodTopBar.isSupportEvalute(false);
        }
        AppManager.init(getApplicationContext());
        // Cleared here so that no earlier resume request starts playback. onStop, the foreground
        // listener and onStartMedia set it when playback has to resume later.
        MediaStatus.isNeedPlay = false;
        LoadConfig.loadRawConfig();
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);

        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        // Cached data is keyed by class id, so the cache must be loaded before the saved speed and
        // progress below are read.
        CacheData.getInstance().loadCacheData(mClassModule.getClassId());
        String speedName = CacheData.getInstance().getSpeedName();
        // The cached speed name is turned into a rate for the driver and into display names for
        // the speed panel and the controller.
        mCurSpeedValue = SpeedConvertUtil.getSpeedValue(speedName);
        mSpeedControlView.setCurSpeedName(SpeedConvertUtil.getSpeedName(speedName));
        mPlayBackControllerView.setSpeedName(speedName);

        // initServer starts either the server request for addresses or the local cache connection.
        // The driver those connections feed is created right after this call.
        initServer();

        mPlayBackDriver = new PlayBackDriver();
        mPlayBackDriver.setMinVideTime(5);
        // The saved progress is applied here first. Once the record length is known, initRecord
        // resets it to 0 if it lies within PlayBackDriver.MinVideTime of the end.
        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
        mPlayBackControllerView.setStyleType(1);
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        initFloatWidget();
        initMessageDialog();
        mVodTopBar.setIsBackPlayBack(!CacheData.getInstance().isNotSupportBackPlay());
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkUtils(this);
        AppManager.netWorkType = mNetWorkUtils.getNetWorkType();
        playTimeForVideoStartTime = 0;
        // Network checks apply only to online play. checkNet shows a toast for the current network
        // and may close the activity when only Wi-Fi play is allowed.
        if (!StatusUtils.isLocalPlay()) {
            AppManager.netWorkType = mNetWorkUtils.getNetWorkType();
            checkNet();
        }
        initReportStatus();

        // While video is playing, onStart pauses it, shows the centre play button, and flags the
        // pause through MediaStatus.isNeedPlay and isInterruptByOther. onFinished resumes from the
        // driver's current time only when both flags are set, then clears them.
        ForegroundMonitor.register(this, new ForegroundListener() {
            @Override
            public void onStart() {
                if (mVodVideoView.isPlaying()) {
                    MediaStatus.isNeedPlay = true;
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    UIUtils.setVisable(mPreparePlayButton);
                    mPlayBackControllerView.setPause();
                    isInterruptByOther = true;
                }
            }

            @Override
            public void onFinished() {
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                if (MediaStatus.isNeedPlay && isInterruptByOther) {
                    mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                }
                MediaStatus.isNeedPlay = false;
                isInterruptByOther = false;
            }
        });
        // Loaded last. The speed log switch checked in onSpeedClick reads this configuration.
        SetConfigHandler.loadSetConfig();
    }


    /**
     * In the portrait normal layout, the status bar is made light and shown. Every other layout
     * resets it, and the show and hide methods for the tools then toggle it along with the
     * controls.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new StatusBarUtil2(this);
        }

        if (isVerticalScreen && !isFullScreen) {
            statusBarUtils.setLightStatusBar();
            setTopStatusVisable(true);

        } else {
            statusBarUtils.resetStatusBar();
        }
    }

    private void setTopStatusVisable(boolean isVisable) {
        if (statusBarUtils == null) {
            statusBarUtils = new StatusBarUtil2(this);
        }

        // The call is the inverse of visibility: hiding the top status turns full-screen mode on.
        statusBarUtils.setFullScreen(!isVisable);
    }

    private void showToolsView() {
        // In the landscape or full-screen layout, this shows the lock, the controller and the top
        // bar along with the status bar. The portrait normal layout keeps its tools as they are.
        // Both cases restart the auto-hide timer.
        if (!isVerticalScreen || isFullScreen) {
            UIUtils.setVisable(mLockButton);
            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);
            setTopStatusVisable(true);

            UIUtils.setVisable(mLockButton);
        }
        startTimeDelay();

    }

    private void hidenToolsView() {
        // In the landscape or full-screen layout, this hides the controller, top bar, speed panel
        // and status bar, and closes the settings dialog. In the portrait normal layout, the
        // controller and top bar are forced visible instead. The auto-hide timer is stopped in
        // both cases.
        if (!isVerticalScreen || isFullScreen) {
            UIUtils.setInVisable(mPlayBackControllerView);
            UIUtils.setInVisable(mVodTopBar);
            UIUtils.setInVisable(mSpeedControlView);
            setTopStatusVisable(false);
            mVodTopBar.hidenSettingDialog();
        } else {
            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);
        }
        stopTimeDelay();

    }

    @Override
    protected void initEvent() {
        // Network codes written to AppManager.netWorkType are 0 for mobile, 1 for Wi-Fi and -1
        // when disconnected. For online play, a connection re-enables the controller and, once a
        // record is loaded, saves the current position to the cache. A disconnect disables the
        // controller.
        mNetWorkUtils.setNetworkListener(new NetworkListener() {
            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType = 0;
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.enable();
                    if (isInitRecord) {
                        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                    }
                }
            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType = 1;
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.enable();
                    if (isInitRecord) {
                        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                        // For free-play users, downTime holds the time of a Wi-Fi event. A second
                        // Wi-Fi event within 1000 ms clears it; one arriving later leaves the
                        // stored time unchanged.
                        if (StatusUtils.isFreePlayUser()) {
                            if (downTime != null) {
                                Date todayTime = new Date(System.currentTimeMillis());
                                long sinceDownTime = todayTime.getTime() - downTime.getTime();
                                if (sinceDownTime < 1000) {
                                    downTime = null;
                                }
                            } else {
                                downTime = new Date(System.currentTimeMillis());
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.disable();
                }
            }
        });

        // Receives a new network setting, stores it in the ParamModule and re-reads the current
        // network type. checkNet then shows the matching toast and may close the screen.
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isOnNenWorkTypeyWifi) {
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isOnNenWorkTypeyWifi);
                AppManager.netWorkType = mNetWorkUtils.getNetWorkType();
                if (!checkNet()) {

                }
            }

            // After a kick-out in landscape, the screen is first rotated with
            // setHandToRotate(true) and closed one second later. In portrait it closes at once.
            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginvodother);
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    finish();
                }
            }
        });
        // A horizontal fling on the portrait video seeks 15 units: a fling to the right goes
        // forward and one to the left goes back. Both are ignored while the lock is on. The same
        // mapping is installed on the full-screen big layout and on the portrait whiteboard below.
        mNormalScreenVideolayoutContainerView.setMyOnGestureListener(new ContolerView.FlingListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }

            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }

            }
        });
        mFullScreenBigLayoutView.setMyOnGestureListener(new ContolerView.FlingListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }

            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }

            }
        });
        mPreparePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayBackDriver.isStop = false;
                // Pressing the centre play button near the end restarts from the beginning. With a
                // maximum of 1200, any seek value of 1195 or more resets the controller and the
                // driver time to 0 before PreSeekPlay.
                if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek() - 5) {
                    mPlayBackControllerView.setSeekProgress(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                UIUtils.setInVisable(mPreparePlayButton);
            }
        });
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void dragMoving() {

            }

            @Override
            public void dragMoveEnd() {

            }

            @Override
            public void onClick() {
                // A second tap within 2000 ms does not swap the views again, but every tap
                // restarts the auto-hide timer.
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    switchLayoutOnSwitchBtnClick();
                }
                startTimeDelay();
            }
        });
        mLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected lock button means locked. Locking disables the orientation listener,
                // hides the tools and stops both gesture containers from reacting. Unlocking
                // restores the listener and the gestures but leaves the tools hidden until the
                // next tap.
                mLockButton.setSelected(!mLockButton.isSelected());
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                    hidenToolsView();
                    mFullScreenBigLayoutView.setCanControl(false);
                    mNormalScreenVideolayoutContainerView.setCanControl(false);
                } else {
                    enableOrientationListener(true);
                    mFullScreenBigLayoutView.setCanControl(true);
                    mNormalScreenVideolayoutContainerView.setCanControl(true);
                }
            }
        });
        mFullScreenBigLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While locked, a tap only toggles the lock button. Otherwise it hides or shows
                // the tools together with the lock, depending on whether the controller is
                // currently visible.
                if (mLockButton.isSelected()) {
                    if (UIUtils.isVisable(mLockButton)) {
                        UIUtils.setInVisable(mLockButton);
                    } else {
                        UIUtils.setVisable(mLockButton);
                    }
                } else {
                    if (mPlayBackControllerView.getVisibility() == View.VISIBLE) {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                    } else {
                        UIUtils.setVisable(mLockButton);
                        showToolsView();
                    }
                }
            }
        });

        mNormalScreenWhiteboardContainerView.setMyOnGestureListener(new ContolerView.FlingListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }

            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }

            }
        });

        // A double tap on the portrait whiteboard asks for full screen with the whiteboard in the
        // big area. Single taps do nothing here.
        mNormalScreenWhiteboardContainerView.setOnViewClickListene(new ContolerView.ViewClickListener() {
            @Override
            public void onViewClick() {

            }

            @Override
            public void onViewDoubleClick() {
                if (!mLockButton.isSelected()) {
                    isWhiteDoubleClick = true;
                    switchFullScreen(false);
                }
            }
        });
        // On the portrait video, a double tap goes to full screen with the video in the big area.
        // A single tap toggles the lock button and starts the auto-hide timer only when the button
        // becomes visible.
        mNormalScreenVideolayoutContainerView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if (!mLockButton.isSelected()) {
                    switchFullScreen(true);
                }
            }

            @Override
            public void onClick() {
                UIUtils.swapVisable(mLockButton);
                if (UIUtils.isVisable(mLockButton)) {
                    startTimeDelay();
                }
            }
        }));
        // In the full-screen layout, a double tap returns to the normal layout. A single tap
        // behaves like the click listener above and, when unlocked, also closes the speed panel.
        mFullScreenBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if (!mLockButton.isSelected()) {
                    switchNormalScreen();
                }
            }

            @Override
            public void onClick() {
                if (mLockButton.isSelected()) {
                    UIUtils.swapVisable(mLockButton);
                } else {
                    if (mPlayBackControllerView.getVisibility() == View.VISIBLE) {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                    } else {
                        UIUtils.setVisable(mLockButton);
                        showToolsView();
                    }
                    mSpeedControlView.setVisibility(View.INVISIBLE);
                }
            }
        }));
        mPlayBackControllerView.setOnPlayBackControllerListener(new PlayBackControllerView.OnPlayBackControllerListener() {
            // Seek value at the start of a drag, captured in onStartSeek and compared in
            // onSeekChange to choose the direction icon.
            private int curTime = 0;

            @Override
            public void onPlayClick() {
                mPlayBackDriver.isStop = false;
                startTimeDelay();
                UIUtils.setInVisable(mPreparePlayButton);
                // Same end-of-record rule as the centre button: a seek value within 5 of the
                // maximum restarts playback from 0.
                if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek() - 5) {
                    mPlayBackControllerView.setSeekProgress(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }

            @Override
            public void onStopClick() {
                // isStop marks a pause made by the user. The driver's time is stopped together
                // with the video, and the centre play button offers a restart.
                mPlayBackDriver.isStop = true;
                startTimeDelay();
                mPlayBackDriver.stopSeekTime();
                mVodVideoView.pause();
                UIUtils.setVisable(mPreparePlayButton);
            }

            @Override
            public void onEndSeek(int seekTime) {
                // The controller stays disabled after a drag until the video view reports
                // onSuccess or onError, and both of those enable it again.
                mPlayBackControllerView.disable();
                startTimeDelay();
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(seekTime);
                mSeekDetailView.setVisibility(View.INVISIBLE);
                String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(seekTime);
                mPlayBackControllerView.setStartTime(startTime);
            }

            @Override
            public void onStartSeek() {
                // The auto-hide timer and the driver clock stay stopped for the whole drag, and
                // the seek preview stays shown until onEndSeek.
                stopTimeDelay();
                curTime = mPlayBackControllerView.getSeekValue();
                mPlayBackDriver.stopSeekTime();
                mSeekDetailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSeekChange(int seekTime) {

                String startTime = TimeUtils.getTimeByStartTimeAndSeconds(null, seekTime);

                mSeekDetailView.setStartTime(startTime);
                mSeekDetailView.setProgressBarValue(seekTime);
                // Passes true when the drag is now behind where it began; for example, a start at
                // 300 and a current value of 250 gives true.
                mSeekDetailView.setSeekIconType(curTime > seekTime);
            }

            @Override
            public void onSpeedClick() {
                startTimeDelay();
                if (mSpeedControlView.getVisibility() == View.VISIBLE) {
                    mSpeedControlView.setVisibility(View.INVISIBLE);
                } else {
                    mSpeedControlView.setVisibility(View.VISIBLE);
                }

            }
        });
        mVodVideoView.setIVodViewListener(new VodVideoView.IVodViewListener() {
            @Override
            public void onSuccess() {
                // Once the stream opens, the driver starts replaying the whiteboard.
                // updateLayout(false) then resizes the mini window without moving it from where
                // the user dragged it.
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.enable();
                updateLayout(false);
            }

            @Override
            public void onLoading() {
                mPlayBackControllerView.disable();
            }

            @Override
            public void onError(int err, String msg) {
                mPlayBackControllerView.enable();
            }

            @Override
            public void onBufferListener(int position) {
                // Buffer positions are relative to the stream start. For example, 30 buffered on a
                // stream started at 600 is shown as 630 on the controller.
                long updateTime = position + playTimeForVideoStartTime;
                if (mPlayBackControllerView != null) {
                    mPlayBackControllerView.setBufferUpdate((int) updateTime);
                }
            }
        });
        mPlayBackDriver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            @Override
            public void onPlayBackOver() {
                // The driver callbacks below change views, so each one hands its work to the main
                // thread through runOnUiThread or mainUIHandler. At the end of the record, the
                // video stops, the centre play button returns if a record is loaded, and the
                // controller shows the paused state.
                PlayBackMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVodVideoView.stop();
                        if (isInitRecord) {
                            UIUtils.setVisable(mPreparePlayButton);
                        }
                        mPlayBackControllerView.setPlay(false);
                        mPlayBackControllerView.enable();
                    }
                });
            }

            @Override
            public void onPlayTime(final String startTime, final String endTime, final long videoCurrentTime) {
                Logger.debug("onPlayTime=" + videoCurrentTime);
                PlayBackMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackControllerView.setStartTime(startTime);
                        mPlayBackControllerView.setEndTime(endTime);
                        mSeekDetailView.setEndTime(endTime);
                        mPlayBackControllerView.setSeekProgress((int) videoCurrentTime);

                    }
                });

            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onShapesRq(String pageId) {
                // Shapes for a page are requested from the network client when one exists, and
                // otherwise from the local cache client. The answer comes back through onShapeRs
                // and goes to the driver.
                if (mPlayBackConnectClient != null) {
                    mPlayBackConnectClient.getShapeByPage(pageId);
                } else if (mLocalCacheClient != null) {
                    mLocalCacheClient.getShapeByPage(pageId);
                }


            }

            @Override
            public void onStopMedia() {
                mVodVideoView.pause();
            }

            @Override
            public void onStartMedia(final String streamName, final long time, final long seekTime) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String playUrl = getPlayUrl(streamName);
                        playTimeForVideoStartTime = seekTime;
                        // When the activity is stopped and background playback is off, the stream
                        // is not started. The request is kept in MediaStatus.isNeedPlay and the
                        // driver clock stops, so onResume can restart from the current time.
                        // Otherwise the video starts at the given time at the current speed.
                        if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                            MediaStatus.isNeedPlay = true;
                            mPlayBackDriver.stopSeekTime();
                        } else {
                            try {
                                mVodVideoView.start(playUrl, time, mCurSpeedValue);
                                mPlayBackControllerView.setPlay(true);
                                UIUtils.setInVisable(mPreparePlayButton);
                            } catch (Exception err) {
                                Logger.error(err.getMessage());
                            }
                        }
                    }
                });


            }

            @Override
            public void onShapeUpdate(final Map<String, Object> objMap) {
                Logger.debug("test shape aaaaaa "+objMap.get("eventType")+"  "+objMap.get("sharpID"));
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setPaintData(objMap);
                    }
                });
            }

            @Override
            public void onShowPage(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.jumpToAppointPage(pageId);
                    }
                });
            }

            @Override
            public void onClearShape(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapesFromPage(pageId);
                    }
                });
            }

            @Override
            public void onLaserPen(final Map<String, Object> objMap) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setLaserPenData(objMap);
                    }
                });

            }

            @Override
            public void onClearAllDocShape() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapes();
                    }
                });
            }
        });
        mSpeedControlView.setOnSpeedControlListener(new SpeedControlView.OnSpeedControlListener() {
            @Override
            public void onSpeedClick(String speedName) {
                // Choosing a speed stores the new rate, restarts from the current time with it
                // through PreSeekPlay, saves the speed name for this class and closes the panel.
                // The log line is sent only when the configuration enables speed logging.
                if (SetConfigHandler.isOpenPlaySpeedLog())
                    ReportLogUtils.reportLog("切换了" + speedName + "倍速");
                mCurSpeedValue = SpeedConvertUtil.getSpeedValue(speedName);
                mPlayBackControllerView.setSpeedName(speedName);
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                CacheData.getInstance().addSpeedCacheData(speedName);
                mSpeedControlView.setVisibility(View.INVISIBLE);
            }
        });

        mVodTopBar.setOnVodToolBarLinstener(new VodTopBar.OnVodToolBarLinstener() {
            @Override
            public void onPingJiaClick() {
                // Nothing happens when UIUtils reports that there is no network. The customer
                // build opens a dialog on the evaluate URL when one is set. Other builds that
                // support evaluation send an ordered broadcast, limited to this app's package,
                // carrying the serializable evaluation object under "obj".
                boolean isNoNetWork = UIUtils.isNoNetWorkTip();
                if (isNoNetWork) {
                    return;
                }
                if (StatusUtils.isCustomerKoo()) {
                    if (!FileUtils.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                        EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
                        evaluteViewDialog.show();
                    }
                } else if (AppManager.getParamModule().isSupportEvaluate()) {
                    Intent pingjiaBroceastReceiver = new Intent();
                    pingjiaBroceastReceiver.setAction("com.ixleria.android.receiver.livevaluate");
                    pingjiaBroceastReceiver.setPackage(getPackageName());
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
                    pingjiaBroceastReceiver.putExtras(mBundle);
                    sendOrderedBroadcast(pingjiaBroceastReceiver, null);
                }
            }

            @Override
            public void onLeftBtnClick() {
                // The back arrow follows onBackPressed without the lock checks. In landscape it
                // rotates, in portrait full screen it returns to the normal layout, and in the
                // normal layout it closes the screen.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else if (isFullScreen) {
                    isFullScreen = false;
                    updateLayoutOnScreenChange();
                } else {
                    finish();
                }
            }

            @Override
            public void onIsBackPlay(boolean isBackPlay) {
                // The flag is stored inverted, so turning background play on clears
                // isNotSupportBackPlay. onStop, onResume and onStartMedia check that flag.
                CacheData.getInstance().setNotSupportBackPlay(!isBackPlay);
            }

            @Override
            public void onIsShowMinView(boolean isShow) {
                if (isShow) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mDragFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFullScreenClick() {
                // While locked, the full-screen button only shows the lock hint. Otherwise it
                // calls setHandToRotate(false) from portrait and setHandToRotate(true) from
                // landscape.
                if (mLockButton.isSelected()) {
                    showToast(R.string.pressbackforlock);
                } else if (isVerticalScreen) {
                    setHandToRotate(false);
                } else {
                    setHandToRotate(true);
                }
            }

            @Override
            public void onClick() {
                startTimeDelay();
            }
        });
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int width, int height) {
                // Page size decides the whiteboard shape. A tall page gives 1.25 and disables the
                // orientation listener; a wide page gives 0.75 and re-enables it. A tall page in
                // landscape, with the whiteboard in the big area, turns on full screen through
                // setHandToRotate(true). A wide page leaves full screen through
                // setHandToRotate(false). Sizes are then recomputed.
                if (height > width) {
                    mWhiteboardScale = 1.25;
                    enableOrientationListener(false);
                } else {
                    mWhiteboardScale = 0.75;
                    enableOrientationListener(true);
                }
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && !isSwitchLayout) {
                        isFullScreen = true;
                        setHandToRotate(true);
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        setHandToRotate(false);
                    }
                }
                updateLayout();
            }

            @Override
            public void onPageIdGet(String pageId) {
            }

            @Override
            public void onPageClick() {
            }

            @Override
            public void onPageDoubleClick() {
            }
        });
    }

    /**
     * Online play builds "<mp4 base>/<stream>.mp4" from the class id and the server handler's play
     * URL. Local play builds the same file name under the cached room folder followed by the class
     * id.
     */
    private String getPlayUrl(String streamNameTemp) {
        String mp4url = "";
        if (!isLocal()) {
            mp4url = UrlUtils.getMp4PlayPath(mClassModule.getClassId(), mServerHandler.getPlayUrl(), isLocal()) + "/" + streamNameTemp + ".mp4";
            // For free-play users, an http or https scheme is replaced by a fixed proxy host
            // prefix unless the URL already contains that host. The https form is rewritten to
            // plain http as well.
            if (StatusUtils.isNeedFreePlay()) {
                if (mp4url.startsWith("http://") && !mp4url.contains("cdngslb.17wo.cn")) {
                    mp4url = mp4url.replace("http://", "http://cdngslb.17wo.cn/");
                } else if (mp4url.startsWith("https://") && !mp4url.contains("cdngslb.17wo.cn")) {
                    mp4url = mp4url.replace("https://", "http://cdngslb.17wo.cn/");
                }

            }
        } else {
            String tmpPath = FileUtils.getDirPath(SysConstant.localCacheFileRoomPath) + mClassModule.getClassId();
            mp4url = tmpPath + "/" + streamNameTemp + ".mp4";
        }
        return mp4url;
    }

    /**
     * Play mode 2 selects local cache playback throughout this class, including initServer and
     * getPlayUrl.
     */
    private boolean isLocal() {
        return AppManager.getParamModule().getPlayMode() == 2;
    }

    @Override
    public void onBackPressed() {
        // The checks run in order. A locked screen in landscape or full screen only shows a hint;
        // landscape rotates; portrait full screen returns to the normal layout. Only the normal
        // layout stops the driver and the video and then closes the screen.
        if (!isVerticalScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
        } else if (isFullScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
        } else if (!isVerticalScreen) {
            setHandToRotate(true);
        } else if (isFullScreen) {
            isFullScreen = false;
            updateLayoutOnScreenChange();
        } else {
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVodVideoView.setPauseActivity(false);
        // On the first resume after a stop, a failed network check during online play only clears
        // the stopped flag, and checkNet shows its toast each time this check runs. Otherwise, a
        // pause caused by onStop or by an interruption resumes from the driver's time when
        // MediaStatus.isNeedPlay is set, and the layout is recomputed.
        if (isActivityStop && !checkNet() && !StatusUtils.isLocalPlay()) {
            isActivityStop = false;
        } else {
            if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                if (MediaStatus.isNeedPlay) {
                    mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                }
                MediaStatus.isNeedPlay = false;
            }
            isActivityStop = false;
            updateLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
        // With background playback off, leaving the screen stops the driver clock and the video.
        // MediaStatus.isNeedPlay records whether the video was playing, and onResume reads it.
        if (CacheData.getInstance().isNotSupportBackPlay()) {
            if (mVodVideoView.isPlaying()) {
                MediaStatus.isNeedPlay = true;
            }
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVodVideoView.setPauseActivity(true);
        // Releasing while finishing frees the player as soon as the screen starts to close.
        // onDestroy calls releaseAll again, and the isDestory flag makes that second call return
        // at once.
        if (isFinishing()) {
            releaseAll();
        }

    }

    /**
     * Set by releaseAll. It also makes startConnect return, so a retry posted before destruction
     * does not open a new connection.
     */
    private boolean isDestory = false;

    @Override
    protected void onDestroy() {
        releaseAll();

        super.onDestroy();
    }

    private void releaseAll() {
        if (isDestory) {
            return;
        }
        isDestory = true;
        // The driver clock and the video are stopped before the clients, views and network
        // listener are released.
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        if (mPlayBackConnectClient != null) {
            mPlayBackConnectClient.release();
        }
        if (mLocalCacheClient != null) {
            mLocalCacheClient.release();
        }
        if (mPlayBackDriver != null) {
            mPlayBackDriver.release();
        }
        if (mVodVideoView != null) {
            mVodVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }

        if (mNetWorkUtils != null) {
            mNetWorkUtils.release();
        }
        MediaStatus.isNeedPlay = false;
        // The driver's current time is saved to the progress cache, and the controller's seek
        // values are reported. Then the GK receiver's onDestory runs, the quit broadcast is sent
        // and the foreground monitor is unregistered.
        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
        reportPro();
        if (mNetWorkUtils != null) {
            mNetWorkUtils.release();
        }
        mGKReceiver.onDestory(this);
        quiteBroadcast();
        ForegroundMonitor.unregister();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // A rotation rebuilds the containers for the new orientation. It then shows the mini
        // window again, which the top bar's mini view switch may have hidden.
        updateLayoutOnScreenChange();
        mDragFrameLayout.setVisibility(View.VISIBLE);
    }

    private void switchLayoutOnSwitchBtnClick() {
        // Swaps which view fills the big area in the landscape layout. removeAllViews also drops
        // the controller, lock, play button and top bar from the big area, so in landscape they
        // are re-added on top of the swapped content.
        mFullScreenBigLayoutView.removeAllViews();
        mFullScreenMinlayoutView.removeAllViews();

        if (isSwitchLayout) {
            mFullScreenMinlayoutView.addView(mVodVideoView);
            mFullScreenBigLayoutView.addView(mWhiteBoardView);
            isSwitchLayout = false;
        } else {
            mFullScreenMinlayoutView.addView(mWhiteBoardView);
            mFullScreenBigLayoutView.addView(mVodVideoView);
            isSwitchLayout = true;
        }

        if (!isVerticalScreen) {
            mFullScreenBigLayoutView.addView(mPlayBackControllerView);
            mFullScreenBigLayoutView.addView(mLockButton);
            mFullScreenBigLayoutView.addView(mPreparePlayButton);
            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                mFullScreenBigLayoutView.addView(mVodTopBar);
            }
        }


        // A tall document moved back into the big area in landscape turns on full screen. In any
        // other case, an active full screen is left.
        if (!isSwitchLayout && isDocWhiteBoard() && !isVerticalScreen) {
            isFullScreen = true;
            setHandToRotate(true);
        } else if (isFullScreen) {
            isFullScreen = false;
            setHandToRotate(false);
        }
        updateLayout();
    }

    private void updateLayoutOnScreenChange() {
        // Rebuilds the view tree for the current state. Every container is emptied first because a
        // view can have only one parent, and adding a view that still has one throws. The portrait
        // normal layout puts video, lock and play button in the video container, the whiteboard
        // below and the controller in its own row. It keeps the tools visible with no timer.
        if (isVerticalScreen && !isFullScreen) {
            mFullscreenContainerView.setVisibility(View.GONE);
            mNormalscreenContainerView.setVisibility(View.VISIBLE);
            mFullScreenBigLayoutView.removeAllViews();
            mFullScreenMinlayoutView.removeAllViews();
            mNormalScreenVideolayoutContainerView.removeAllViews();
            mNormalScreenWhiteboardContainerView.removeAllViews();
            mNormalScreenVideolayoutContainerView.addView(mVodVideoView);
            mNormalScreenVideolayoutContainerView.addView(mLockButton);
            mNormalScreenVideolayoutContainerView.addView(mPreparePlayButton);
            mNormalScreenWhiteboardContainerView.addView(mWhiteBoardView);
            mNormalScreenControlContainerView.removeAllViews();
            mNormalScreenControlContainerView.addView(mPlayBackControllerView);
            mPlayBackControllerView.setStyleType(1);

            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                topCantainerView.addView(mVodTopBar);
            }
            mVodTopBar.setStyle(1);
            mVodTopBar.setWindowStatus(false);

            mSpeedLabelFullContainerView.removeAllViews();
            mSpeedLabelFullDocContainerView.removeAllViews();
            mSpeedLabelNormalContainerView.removeAllViews();
            mSpeedLabelNormalContainerView.addView(mSpeedControlView);
            mSpeedControlView.setStyleLayout(1);
            mSpeedControlView.setVisibility(View.INVISIBLE);


            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);
            stopTimeDelay();
        } else {
            mFullscreenContainerView.setVisibility(View.VISIBLE);
            mNormalscreenContainerView.setVisibility(View.GONE);

            mNormalScreenVideolayoutContainerView.removeAllViews();
            mNormalScreenWhiteboardContainerView.removeAllViews();
            mFullScreenBigLayoutView.removeAllViews();
            mFullScreenMinlayoutView.removeAllViews();

            // A pending double tap decides which view fills the big area, and the flag is consumed
            // here. Without one, the current isSwitchLayout choice is kept.
            if (isVideoDoubleClick) {
                isVideoDoubleClick = false;
                mFullScreenMinlayoutView.addView(mWhiteBoardView);
                mFullScreenBigLayoutView.addView(mVodVideoView);
                isSwitchLayout = true;
            } else if (isWhiteDoubleClick) {
                isWhiteDoubleClick = false;
                mFullScreenMinlayoutView.addView(mVodVideoView);
                mFullScreenBigLayoutView.addView(mWhiteBoardView);
                isSwitchLayout = false;
            } else {
                if (!isSwitchLayout) {
                    mFullScreenMinlayoutView.addView(mVodVideoView);
                    mFullScreenBigLayoutView.addView(mWhiteBoardView);
                } else {
                    mFullScreenMinlayoutView.addView(mWhiteBoardView);
                    mFullScreenBigLayoutView.addView(mVodVideoView);
                }
            }
            mNormalScreenControlContainerView.removeAllViews();
            mFullScreenBigLayoutView.addView(mPlayBackControllerView);
            mFullScreenBigLayoutView.addView(mLockButton);
            mFullScreenBigLayoutView.addView(mPreparePlayButton);
            mPlayBackControllerView.setStyleType(0);

            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                mFullScreenBigLayoutView.addView(mVodTopBar);
            }
            mVodTopBar.setStyle(2);

            mSpeedLabelFullContainerView.removeAllViews();
            mSpeedLabelFullDocContainerView.removeAllViews();
            mSpeedLabelNormalContainerView.removeAllViews();


            // In portrait full screen for a tall document, the speed panel goes into the document
            // container with style 1. Landscape uses the full-screen container with style 2.
            if (isFullScreen) {
                mSpeedLabelFullDocContainerView.addView(mSpeedControlView);
                mSpeedControlView.setStyleLayout(1);
            } else {
                mSpeedLabelFullContainerView.addView(mSpeedControlView);
                mSpeedControlView.setStyleLayout(2);
            }
            mSpeedControlView.setVisibility(View.INVISIBLE);
            startTimeDelay();

        }
        // Brightness and volume panels of the old layout are closed.
        mFullScreenBigLayoutView.hidePanels();
        mNormalScreenVideolayoutContainerView.hidePanels();
        mNormalScreenWhiteboardContainerView.hidePanels();

        // The status bar is set for the new state before updateLayout recomputes sizes from the
        // screen dimensions.
        updateTopStatusLayout();
        updateLayout();
    }

    private void updateLayout() {
        updateLayout(true);
    }

    private void updateLayout(boolean needUpdatePosition) {
        // In the portrait normal layout, the video container is the window width times the video
        // ratio; for example, 1080 wide at 0.75 gives 810 high. In the other layouts, the mini
        // window is a quarter of the window width. When needUpdatePosition is true, it is also
        // placed at the right edge, 100 above the bottom.
        double scale = getVideoScale();
        int windowWidth = ScreenUtils.getScreenWidth(this);
        int windowHeight = ScreenUtils.getScreenHeight(this);
        mDragFrameLayout.updateCanDranPos(windowWidth, windowHeight);
        if (isVerticalScreen && !isFullScreen) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth, (int) (windowWidth * scale));
            mNormalScreenVideolayoutContainerView.setLayoutParams(layoutParams);
        } else {
            if (!isSwitchLayout) {
                // Video in the mini window: a 1920 by 1080 window at ratio 0.75 gives a 480 by 360
                // mini window, with its drag frame at left 1440 and top 1080 - 360 - 100 = 620.
                int width = windowWidth / 4;
                int height = (int) (width * scale);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFullScreenMinlayoutView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mFullScreenMinlayoutView.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsFullMin = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                if (needUpdatePosition) {
                    layoutParamsFullMin.setMargins(windowWidth - width, windowHeight - height - 100, 0, 0);
                }
                layoutParamsFullMin.width = width;
                layoutParamsFullMin.height = height;
                mDragFrameLayout.setLayoutParams(layoutParamsFullMin);
            } else {
                // When the whiteboard is in the mini window, its height uses the whiteboard ratio,
                // and the video in the big area is fitted to the window. At 1920 by 1080 and ratio
                // 0.75, 1080 / 1920 = 0.5625 is not above 0.75, so the video becomes 1440 by 1080.
                int width = windowWidth / 4;
                int height = (int) (width * mWhiteboardScale);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFullScreenMinlayoutView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mFullScreenMinlayoutView.setLayoutParams(layoutParams);
                int videoWidth;
                int videoHeight;
                if (1.0 * windowHeight / windowWidth > scale) {
                    videoWidth = windowWidth;
                    videoHeight = (int) (windowWidth * scale);
                } else {
                    videoHeight = windowHeight;
                    videoWidth = (int) ((windowHeight / scale));
                }

                RelativeLayout.LayoutParams videolayoutParams = (RelativeLayout.LayoutParams) mVodVideoView.getLayoutParams();
                videolayoutParams.width = videoWidth;
                videolayoutParams.height = videoHeight;
                mVodVideoView.setLayoutParams(videolayoutParams);

                RelativeLayout.LayoutParams layoutParamsFullMin = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                if (needUpdatePosition) {
                    layoutParamsFullMin.setMargins(windowWidth - width, windowHeight - height - 100, 0, 100);
                }
                layoutParamsFullMin.width = width;
                layoutParamsFullMin.height = height;
                mDragFrameLayout.setLayoutParams(layoutParamsFullMin);
            }
        }
    }

    private double getVideoScale() {
        // The ratio is read from the player only while it plays, so a paused video keeps its last
        // value. A NaN value falls back to 0.75.
        if (mVodVideoView.isPlaying()) {
            mVideoScale = mVodVideoView.getVideoScale();
        }
        if (Double.isNaN(mVideoScale)) {
            mVideoScale = 0.75;
        }
        return mVideoScale;
    }

    private void initParams() {
        // Copies every RoomParams field into a new ParamModule held by AppManager. The ClassModule
        // is built only when p is non-empty: web id, class key, user name and time stamp come from
        // p, and the class id is parsed from classId. Exceptions inside are swallowed.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            RoomParams roomParams = (RoomParams) mBundle.getSerializable("RoomParams");
            if (roomParams != null) {
                try {
                    AppManager.setParamModule(new ParamModule(
                        roomParams.isLocal,
                        roomParams.makeUrl,
                        roomParams.isDebug,
                        roomParams.url,
                        roomParams.isOnlyWifiPlay,
                        roomParams.loaclPlayPath,
                        roomParams.customer,
                        roomParams.classId,
                        roomParams.exparam,
                        roomParams.playMode,
                        roomParams.sep, roomParams.evaluteObj,
                        roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj));
                    // For local play, an empty p is given a fixed default string so that a
                    // ClassModule can still be built.
                    if (StatusUtils.isLocalPlay()) {
                        if (FileUtils.isEmpty(roomParams.p)) {
                            if (FileUtils.isEmpty(roomParams.p)) {
                                roomParams.p = "0|0|0|stu|0";
                            }
                        }
                    }
                    if (roomParams.p != null && !roomParams.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(RoomParamParser.getWebId(roomParams.p));
                        mClassModule.setClassId(ClassIdParser.parse(roomParams.classId));
                        mClassModule.setClassKey(RoomParamParser.getClassKey(roomParams.p));
                        mClassModule.setUserName(RoomParamParser.getUserName(roomParams.p));
                        mClassModule.setTimeStamp(RoomParamParser.getTimeStamp(roomParams.p));

                        // The connect key joins class key, customer, time stamp, web id and the
                        // unparsed class id with "|", in that order. It is sent as the UserInfo
                        // connect parameter.
                        String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" +
                            mClassModule.getTimeStamp() + "|" +
                            mClassModule.getWebId() + "|" + roomParams.classId;
                        mClassModule.setEncryKey(encryKey);
                        printRoomLog();
                    }
                } catch (Exception err) {
                }

            }

        }
    }

    private void printRoomLog() {
        Logger.debug("version:" + KooVersion.getFullVersion());
        Logger.debug("classId:" + mClassModule.getClassId());
        Logger.debug("username:" + mClassModule.getUserName());
        Logger.debug("userType:" + mClassModule.getUserType());
        Logger.debug("customer:" + AppManager.getParamModule().getCustomer());
        Logger.debug("sep:" + AppManager.getParamModule().getSep());
        // Internal builds also show the full version as a toast.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion());

        }
    }

    private void initServer() {
        // Online play first asks PlayBackServerHandler for server data for the class id, and only
        // onHandlerOver starts the connection. Errors 0, 1 and 2 show their own messages, 3 shows
        // nothing, and any other code shows the code and the message.
        if (!isLocal()) {
            mServerHandler = new PlayBackServerHandler();
            mServerHandler.setIServerHandlerListener(new PlayBackServerHandler.IServerHandlerListener() {

                @Override
                public void onHandlerOver() {
                    startConnect();
                }

                @Override
                public void onHandlerError(int errcode, String errMsg) {
                    Logger.debug(errcode + errMsg);
                    if (errcode == 0) {
                        showToast(R.string.recodernostart);
                    } else if (errcode == 1) {
                        showToast(R.string.classoverdue);
                    } else if (errcode == 2) {
                        showToast(R.string.classrecoding);
                    } else if (errcode == 3) {

                    } else {
                        showToast("code=" + errcode + " err=" + errMsg);
                    }

                }
            });
            mServerHandler.initServer(mClassModule.getClassId());
        } else {
            initLocalServer();
        }

    }

    private void initLocalServer() {
        startLocalConnect();
    }

    private void startConnect() {
        // Each call takes the next proxy address from the server handler's list and connects to
        // it. It does nothing once the screen is destroyed or when no address is left.
        if (isDestory) {
            return;
        }
        final AddrModule addrModule = mServerHandler.getmProxyAddrListManager().getNextAddr();
        if (addrModule == null) {
            return;
        }
        mPlayBackConnectClient = (PlayBackConnectClient) PlayBackConnectClient.builder()
            .address(addrModule.getIp(), addrModule.getPort(), "vod")
            .param("ClassID", mClassModule.getClassId())
            .param("UserDBID", mClassModule.getWebId())
            .param("userType", mClassModule.getUserType())
            .param("ClientType", "3")
            .param("UserInfo", mClassModule.getEncryKey())
            .param("UserName", mClassModule.getUserName())
            .param("SysInfo", "android")
            .param("sysVer", "android " + android.os.Build.VERSION.RELEASE)
            .param("browserInfo", "")
            .param("customer", AppManager.getParamModule().getCustomer())
            .param("localIp", "")
            .param("appType", "app")
            .param("devInfo", android.os.Build.MODEL)
            .param("RC", rc)
            .param("UserInfoSEx", AppManager.getParamModule().getSep())
            .encrypted(false)
            .connectMsg(new IConnectPlayBackMsg() {
                @Override
                public void initRecord(long totalTime, String title) {
                    // Called when a record's total time is known, and it resets the retry counter.
                    // Cached progress is applied only on the first call. For example, with a
                    // minimum of 5 and a total of 3600, a saved 3598 restarts at 0, while 3590
                    // resumes there.
                    mainCurConnectIndex = 0;
                    Logger.debug("" + totalTime);
                    mTotalTime = totalTime;
                    if (!isInitRecord) {
                        if (CacheData.getInstance().getProgress() > (totalTime - PlayBackDriver.MinVideTime)) {
                            mPlayBackDriver.setVideoCurrentTime(0);
                            mPlayBackControllerView.setSeekProgress(0);
                        } else {
                            mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                            mPlayBackControllerView.setSeekProgress((int) CacheData.getInstance().getProgress());
                        }
                        final String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackDriver.getVideoCurrentTime());
                        mPlayBackControllerView.setStartTime(startTime);
                    }

                    // Every call then sets the total length on the driver, the controller and the
                    // seek preview, pauses the video and calls release on the driver.
                    mPlayBackDriver.setTotalTime(totalTime);
                    mPlayBackControllerView.setMaxSeek((int) totalTime);
                    mSeekDetailView.setData((int) totalTime);
                    isInitRecord = true;
                    mVodVideoView.pause();
                    mPlayBackDriver.release();
                }

                @Override
                public void roomInfo(String roomTitle) {
                    Logger.debug("" + roomTitle);
                    mRoomTitle = roomTitle;
                    mVodTopBar.setTitle(mRoomTitle);
                }

                @Override
                public void getDocsAll(ArrayList docs) {
                    mWhiteBoardView.setMainData(docs);
                }

                @Override
                public void playError(int code, String reason) {
                    // Errors retry on the next address every 2000 ms, counted in
                    // mainCurConnectIndex. Once the count is above 20, the client is released and
                    // the screen closes with an error toast. Starting from 0, this allows 21
                    // retries, and the 22nd error ends playback. onError below follows the same
                    // rule but chooses its toast by network state.
                    if (mainCurConnectIndex > 20) {
                        mainCurConnectIndex = 0;
                        mPlayBackConnectClient.release();
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.playerrtip);
                                finish();
                            }
                        });
                        return;

                    }
                    mPlayBackConnectClient.release();
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startConnect();
                            mainCurConnectIndex++;
                        }
                    }, 2000);
                }

                @Override
                public void shapeIndex(ArrayList<Object> shapePageIndexList) {
                    // The page index list is converted to a map before it reaches the driver,
                    // which uses it when requesting shapes per page.
                    mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapePageIndexList));
                }

                @Override
                public void onShapeRs(String pageId, ArrayList<Object> shapes) {
                    Logger.debug("onShapeRs online...");
                    mPlayBackDriver.onShapeRs(pageId,shapes);
                }

                @Override
                public void kickOut() {
                    showToast(R.string.loginvodother);
                    finish();
                }

                @Override
                public void playBackInfo(ArrayList<Object> infoList) {
                    // The info goes to the driver, and rc is set so that later reconnects send
                    // "RC".
                    mPlayBackDriver.playBackInfo(infoList);
                    rc = "RC";
                }

                @Override
                public void playbackCutData(String cutData) {
                    mPlayBackDriver.playbackCutData(cutData);
                }

            })
            .error(new IConnectError() {
                @Override
                public void onError(int code, String err) {
                    if (mainCurConnectIndex > 20) {
                        mainCurConnectIndex = 0;
                        mPlayBackConnectClient.release();
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (StatusUtils.isNetOk()) {
                                    showToast(R.string.mainconnecterr);
                                } else {
                                    showToast(R.string.noNetwork);
                                }

                                finish();
                            }
                        });
                        return;

                    }
                    mPlayBackConnectClient.release();
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startConnect();
                            mainCurConnectIndex++;
                        }
                    }, 2000);
                }
            })
            .failure(new IConnectFailure() {
                @Override
                public void onFailure() {

                }
            })
            .build();
        mPlayBackConnectClient.connect();
    }

    private void startLocalConnect() {
        // The local root path is stored in SysConstant, so getPlayUrl builds file paths under the
        // same folder that the local client reads.
        SysConstant.localCacheFileRoomPath = UrlUtils.getFilePath(this, AppManager.getParamModule().getLocalPlayPath());
        mLocalCacheClient = (LocalCacheClient) LocalCacheClient.builder()
            .param("ClassId", mClassModule.getClassId())
            .param("Localpath", SysConstant.localCacheFileRoomPath)
            .connectMsg(new ILocalCacheMsg() {
                @Override
                public void initRecord(long totalTime, String title) {
                    // Unlike the network client, this applies cached progress on every call and
                    // leaves the controller's seek position unchanged.
                    Logger.debug("" + totalTime);
                    mTotalTime = totalTime;
                    mPlayBackDriver.setTotalTime(totalTime);
                    mPlayBackControllerView.setMaxSeek((int) totalTime);
                    mTotalTime = totalTime;

                    if (CacheData.getInstance().getProgress() > (totalTime - PlayBackDriver.MinVideTime)) {
                        mPlayBackDriver.setVideoCurrentTime(0);
                    } else {
                        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                    }
                    isInitRecord = true;
                }

                @Override
                public void roomInfo(String roomTitle) {
                    Logger.debug("" + roomTitle);
                    mRoomTitle = roomTitle;
                    mVodTopBar.setTitle(mRoomTitle);
                }

                @Override
                public void getDocsAll(ArrayList docs) {
                    mWhiteBoardView.setMainData(docs);
                }

                @Override
                public void playError(int code, String reason) {
                    // A local read error closes the screen with a toast, and no retry is made.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.localPlayerror);
                            finish();
                        }
                    });
                }

                @Override
                public void shapeIndex(ArrayList<Object> shapePageIndexList) {
                    mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapePageIndexList));
                }

                @Override
                public void onShapeRs(String pageId, ArrayList<Object> shapes) {
                    Logger.debug("onShapeRs local...");
                    mPlayBackDriver.onShapeRs(pageId,shapes);
                }

                @Override
                public void kickOut() {

                }

                @Override
                public void playBackInfo(ArrayList<Object> infoList) {
                    mPlayBackDriver.playBackInfo(infoList);
                }

                @Override
                public void playbackCutData(String cutData) {
                    mPlayBackDriver.playbackCutData(cutData);
                }

            })
            .error(new IConnectError() {
                @Override
                public void onError(int code, String err) {

                }
            })
            .build();
        mLocalCacheClient.connect();
    }

    private Date downTime = null;

    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        // Reporting is set up with the progress object and sep from the parameters, plus the class
        // and web ids. reportPro later sends values through the same instance.
        UserVodReport.getInstance().initData(this, paramModule.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), paramModule.getSep());
    }

    private void reportPro() {
        // Reports progress as a whole percentage of the controller's maximum, together with the
        // raw seek value; 300 of 1200 gives 25. Nothing is sent while the maximum is 0, which also
        // avoids a division by zero.
        if (mPlayBackControllerView.getMaxSeek() != 0) {
            int currentProgress = (int) ((mPlayBackControllerView.getSeekValue() * 1.0 * 100) / (mPlayBackControllerView.getMaxSeek() * 1.0));
            long currentTime = mPlayBackControllerView.getSeekValue();
            UserVodReport.getInstance().report(currentProgress, currentTime);
        }


    }

    private TimeDelay mTimeDelay;

    private void startTimeDelay() {
        // Only one timer is pending at a time, because any running one is stopped first. After
        // 5000 ms it hides the lock and the tools on the main thread and clears the reference.
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(5 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                PlayBackMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                        mTimeDelay = null;
                    }
                });

            }
        });
    }

    private void stopTimeDelay() {
        if (mTimeDelay != null) {
            mTimeDelay.stopTimeDelay();
        }

        mTimeDelay = null;
    }

    //true 快进    false 快退
    private void seekToForward(boolean isForward) {
        // A step is 15 seek units. Forward from 100 goes to 115 unless that reaches the maximum.
        // Backward from 10 gives -5 and is ignored, as is a result of exactly 0. The toast shows
        // only when the seek happens.
        int curSeek = mPlayBackControllerView.getSeekValue();
        if (isForward) {
            curSeek += 15;
            if (curSeek >= mPlayBackControllerView.getMaxSeek()) {
                return;
            }
            ToastUtil.showShort(this, R.string.speedkuaijin);
        } else {
            curSeek -= 15;
            if (curSeek <= 0) {
                return;
            }
            ToastUtil.showShort(this, R.string.speedkuaitui);
        }

        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(curSeek);
        UIUtils.setInVisable(mPreparePlayButton);
    }

    private void initFloatWidget() {
        // Only the customer build gets the floating widget, attached to the root view with the
        // user profile's name and web id.
        if (StatusUtils.isCustomerKoo()) {
            final View rootview = findViewById(R.id.live_root_view);
            String userName = AppManager.getUserProfile().getName();
            String webUserId = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingManager(this, (ViewGroup) rootview, userName, webUserId);
        }

    }

    private void initMessageDialog() {
        // The notice dialog keeps appearing until either button is pressed, since both store the
        // shown flag. The right button also opens the top bar's settings.
        if (!CacheData.getInstance().isMessageShow()) {
            final MessageDialog messageDialog = new MessageDialog(this);
            String title = getString(R.string.msg_title);
            String msgContent = getString(R.string.msg_content);
            String msgLeft = getString(R.string.msg_left);
            String msgRight = getString(R.string.msg_right);
            messageDialog.setContent(msgContent);
            messageDialog.setLeftText(msgLeft);
            messageDialog.setRightText(msgRight);
            messageDialog.setTitle(title);
            messageDialog.show();
            messageDialog.setListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void onLeftBtn() {
                    CacheData.getInstance().setMessageShow();
                    messageDialog.dismiss();
                }

                @Override
                public void onRightBtn() {
                    mVodTopBar.performClickSettingBtn();
                    CacheData.getInstance().setMessageShow();
                    messageDialog.dismiss();
                }
            });
        }
    }

    private void showToast(String msg) {
        // Toasts use AppManager.mContext rather than the activity.
        ToastUtil.showShort(AppManager.mContext, msg);

    }

    private void showToast(int id) {
        ToastUtil.showShort(AppManager.mContext, id);

    }

    private boolean checkNet() {
        // Returns whether online play may continue. Free-play and 4G users see a warning but get
        // true, and other networks get true silently. When only Wi-Fi play is allowed and
        // force-enter is off, it shows a message, closes the screen and returns false. Local play
        // returns false with no message.
        boolean result = false;
        if (!StatusUtils.isLocalPlay()) {
            if (StatusUtils.isNeedFreePlay()) {
                showToast(R.string.tipfreeplay);
                result = true;
            } else if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter()) {
                showToast(R.string.onlywifiplay);
                exitPlay();
            } else if (StatusUtils.is4G()) {
                showToast(R.string.useupflow);
                result = true;
            } else {
                result = true;
            }
        }
        return result;
    }

    private void rePlayVodMedia() {
        // Pauses, then restarts from the driver's current time at the current speed.
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
    }


    private void exitPlay() {
        finish();
    }

    private void switchFullScreen(boolean isVedio) {
        // In portrait, a double tap records which view should fill the big area. A tall document
        // whiteboard switches to portrait full screen without rotating; otherwise
        // setHandToRotate(false) is called, and the next layout rebuild reads the flag. In
        // landscape, it leaves full screen, or calls setHandToRotate(true) when not in full
        // screen.
        isVideoDoubleClick = false;
        isWhiteDoubleClick = false;
        if (isVerticalScreen) {
            if (isVedio) {
                isVideoDoubleClick = true;
            } else {
                isWhiteDoubleClick = true;
            }
            if (isWhiteDoubleClick && isDocWhiteBoard()) {
                isFullScreen = true;
                updateLayoutOnScreenChange();
            } else {
                setHandToRotate(false);
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayoutOnScreenChange();
            } else {
                setHandToRotate(true);
            }
        }
    }

    private void switchNormalScreen() {
        // In landscape this clears full screen and rotates with setHandToRotate(true). In portrait
        // full screen it returns to the normal layout without rotating.
        if (!isVerticalScreen) {
            isFullScreen = false;
            setHandToRotate(true);
        } else if (isFullScreen) {
            isFullScreen = false;
            updateLayoutOnScreenChange();
        }
    }

    private boolean isDocWhiteBoard() {
        return mWhiteboardScale > 1;
    }

    private void updateOrientationListener() {
        // The orientation listener stays off for tall documents and while the lock is on.
        if (!isDocWhiteBoard() && !mLockButton.isSelected()) {
            enableOrientationListener(true);
        } else {
            enableOrientationListener(false);
        }
    }

    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    private void quiteBroadcast() {
        // Sends a quit broadcast with "type" set to 1 on the action from ReportConfig. releaseAll
        // calls this once, while closing.
        Intent pingjiaBroceastReceiver = new Intent();
        pingjiaBroceastReceiver.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 1);
        pingjiaBroceastReceiver.putExtras(mBundle);
        sendBroadcast(pingjiaBroceastReceiver, null);
    }

}
