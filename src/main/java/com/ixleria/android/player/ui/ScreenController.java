/*
 * Builds the video player's overlay: top bar, side buttons, the media controller bar, and popups
 * for playback speed, chapter list, site choice and the "next item" prompt, all added to a host
 * container. The expected order of calls is: inflation (onFinishInflate finds the child views and
 * hides the overlay), then setup (activity and container), then bindPlayer (player and listeners).
 * After that the overlay switches between a max and a min layout. Taps and slides arrive through
 * ControllerView.GestureListener and are turned into brightness, volume or seek overlays, pause on
 * a double tap, or show and hide of the controls. Show and hide run through one main-thread
 * Handler and a shared list of running Animators, which every state change ends before it starts
 * new animations.
 */
package com.ixleria.android.player.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;
import com.ixleria.android.player.ui.listener.AskListener;
import com.ixleria.android.player.ui.listener.LearnViewListener;
import com.ixleria.android.player.ui.listener.MediaUiListener;
import com.ixleria.android.player.ui.common.ActivityHelper;
import com.ixleria.android.player.ui.common.AnimationHelper;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.player.ui.controller.ScreenModeListener;
import com.ixleria.android.player.ui.widget.GestureBrightness;
import com.ixleria.android.player.ui.widget.GestureSeek;
import com.ixleria.android.player.ui.widget.GestureVolumn;
import com.ixleria.android.player.ui.widget.StatusBar;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.KoolVideoView;

public class ScreenController extends RelativeLayout implements ControllerView.GestureListener {

    /**
     * Layout states passed to setControlsState; each value picks which child views are shown or
     * animated in.
     */
    private static final int STATE_SHOW_FULL = 0;
    private static final int STATE_LOCKED = 1;
    private static final int STATE_LIVE_FULL = 2;
    private static final int STATE_LIVE_MEDIA_STATUS = 3;
    private static final int STATE_PREPARE = 4;

    /**
     * Host activity, used for brightness, system UI flags, the back key and finish(); it stays
     * null until setup and becomes null again after releaseActivity.
     */
    private Activity activity;

    /**
     * Parent view that receives every lazily inflated overlay (back button, ad hint, popups,
     * gesture overlays, next prompt); it must be set by setup before any of them is shown.
     */
    private RelativeLayout container;
    private KoolVideoView videoView;

    /**
     * Gesture overlays are attached to the container on first use and then reused; only one of
     * them is meant to be visible at a time.
     */
    private GestureBrightness brightnessGesture;
    private GestureVolumn volumeGesture;
    private GestureSeek seekGesture;

    private StatusBar statusBar;
    private RelativeLayout phoneStatusLayout;
    private TextView titleView;
    private FrameLayout backLayout;

    private LinearLayout speedButton;
    private LinearLayout playListButton;
    private LinearLayout siteButton;
    private TextView speedText;
    private TextView siteText;

    private LinearLayout feedBackLayout;
    private View leftLayout;

    private ImageView lockerImage;
    private View rightLayout;
    private ImageView shareImage;
    private ImageView askTeacherImage;

    private View backView;
    private View adHintView;
    private MediaController mediaController;

    private ImageView switchImage;
    private ImageView fakeSwitchImage;
    private ImageView nextImage;

    private View speedView;
    private RelativeLayout speedLayout;
    private RecyclerView speedList;
    private SpeedAdapter speedAdapter;

    private View siteView;
    private RelativeLayout siteLayout;
    private RecyclerView siteList;
    private SiteAdapter siteAdapter;

    private View chapterView;
    private LinearLayout chapterLayout;
    private RecyclerView courseList;
    private TextView chapterTitle;

    private View nextPromptView;
    private Button backCourseButton;
    private Button nextCourseButton;

    /**
     * Open-popup flags; dismissPopup closes the first one that is set, in this order of priority.
     */
    private boolean speedShowing;
    private boolean chapterShowing;
    private boolean siteShowing;

    private LearnViewListener playerActions;
    private AskListener askListener;
    private ScreenModeListener screenModeListener;
    private MediaUiListener shareListener;

    /**
     * screenLocked drives gestures and the show/hide logic, while the separate unlocked flag only
     * picks the locker icon in setControllerMax.
     */
    private boolean screenLocked = false;
    /**
     * True from showControls until hideControls; click handling and toggleControls rely on it.
     */
    private boolean controlsVisible = false;
    private boolean liveMode = false;
    private boolean onlineMode = true;
    private boolean maxMode;

    /**
     * Main-looper handler that runs the delayed auto-hide, view-removal and single-tap callbacks,
     * so they always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Animators started by the latest state change; cancelAnimations ends and clears them before
     * new ones are added.
     */
    private List<Animator> animators = new ArrayList<>();

    /**
     * Posted 5000 ms after the last touch by scheduleAutoHide; hideControls does nothing if the
     * controls are already hidden.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Posted 450 ms after hideControls so the out-animations can play before the whole overlay
     * becomes GONE.
     */
    private Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Single-tap action, delayed 218 ms by onTap. A double tap inside that window sets tapPending,
     * so this run skips the toggle and the tap only pauses playback.
     */
    private Runnable showTapRunnable = new Runnable() {
        @Override
        public void run() {
            if (!tapPending) {
                toggleControls();
            }
        }
    };

    public ScreenController(Context context) {
        super(context);
    }

    public ScreenController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Restores a saved brightness only when it is above 0; a stored 0 leaves the window brightness
     * unchanged.
     */
    public void setup(Activity activity, RelativeLayout container,
                      ScreenModeListener modeListener) {
        this.activity = activity;
        if (UserUtils.getScreenBrightness() > 0) {
            ActivityHelper.setBrightness(activity, UserUtils.getScreenBrightness());
        }
        this.container = container;
        this.screenModeListener = modeListener;
    }

    /**
     * Set by unlockScreen and cleared by lockScreen; read only to choose the locker image when
     * switching to max mode.
     */
    private boolean unlocked;

    /**
     * Only the first call takes effect: once videoView is set, later calls are ignored, listeners
     * included. It needs onFinishInflate to have run, because it uses mediaController, shareImage
     * and askTeacherImage.
     */
    public void bindPlayer(KoolVideoView videoView, LearnViewListener actions, MediaUiListener shareListener, AskListener ask) {
        if (this.videoView == null) {
            this.videoView = videoView;
            playerActions = actions;
            mediaController.bindPlayer(videoView, actions);
            this.shareListener = shareListener;
            askListener = ask;
            // onFinishInflate ran before the listeners were known; share and ask follow them here
            shareImage.setVisibility(shareListener == null ? View.GONE : View.VISIBLE);
            askTeacherImage.setVisibility(ask == null ? View.GONE : View.VISIBLE);
            if (ask != null) {
                // An ask type of 2 shows the continue-asking icon; any other value shows the
                // default ask icon.
                askTeacherImage.setImageResource(ask.onGetAskTeacherType() == 2 ? R.drawable.icon_continue_ask
                        : R.drawable.icon_ask_questions);
            }
        }
    }

    /**
     * Each time the overlay itself becomes visible the site label is refreshed. That relies on
     * bindPlayer having supplied playerActions when in online mode.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                refreshSiteName();
            }
        }
    }

    /**
     * Ignored until showSitePicker has created an adapter, since siteAdapter is null before that.
     */
    public void setSiteList(List<Site> sites) {
        if (siteAdapter != null) {
            siteAdapter.setSites(sites);
        }
    }

    /**
     * Closes at most one popup per call, checking speed, then chapter, then site. Returns true
     * only if something was closed, so a back-key handler can close a popup instead of leaving the
     * screen.
     */
    public boolean dismissPopup() {
        boolean dismiss = true;
        if (speedShowing) {
            container.removeView(speedView);
            speedShowing = false;
        } else if (chapterShowing) {
            container.removeView(chapterView);
            chapterShowing = false;
        } else if (siteShowing) {
            container.removeView(siteView);
            siteShowing = false;
        } else {
            dismiss = false;
        }
        return dismiss;
    }

    /**
     * The back button is inflated and added to the container on the first call only; later calls
     * just make it visible again. Its click sends a synthetic BACK key-down to the activity.
     */
    public void showMinBack() {
        if (backView == null) {
            backView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_min_back,
                    container, false);
            backView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
            container.addView(backView);
        }
        backView.setVisibility(VISIBLE);
    }

    /**
     * The back button is kept while the ad hint is visible, so an ad shown in min mode still has a
     * way back.
     */
    public void hideMinBack() {
        if (backView != null && (adHintView == null || adHintView.getVisibility() != VISIBLE)) {
            backView.setVisibility(GONE);
        }
    }

    /**
     * Inflated and added once, then toggled. Clicks on the hint area are forwarded to the media
     * controller.
     */
    public void showAdHint() {
        if (adHintView == null) {
            adHintView = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.player_ad_hint, container, false);
            adHintView.findViewById(R.id.ll_ad_hint).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    if (mediaController != null) {
                        mediaController.onAdHintClick();
                    }
                }
            });
            container.addView(adHintView);
        }
        adHintView.setVisibility(VISIBLE);
    }

    /**
     * In max mode the back button is also hidden once the hint goes away. In min mode the back
     * button stays, because setControllerMin shows it.
     */
    public void hideAdHint() {
        if (adHintView != null) {
            adHintView.setVisibility(GONE);
        }
        if (maxMode) {
            hideMinBack();
        }
    }

    /**
     * Runs after the XML children are inflated, so every findViewById here expects those ids in
     * the layout. Listeners are usually still null at this point, so share and ask start hidden.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        backLayout.setOnClickListener(clickListener);
        speedText = (TextView) findViewById(R.id.tv_speed);

        speedButton = (LinearLayout) findViewById(R.id.ll_speed);
        playListButton = (LinearLayout) findViewById(R.id.ll_play_list);
        siteButton = (LinearLayout) findViewById(R.id.ll_site);
        siteText = (TextView) findViewById(R.id.tv_site);
        phoneStatusLayout = (RelativeLayout) findViewById(R.id.rl_phone_status);
        speedButton.setOnClickListener(clickListener);
        playListButton.setOnClickListener(clickListener);
        siteButton.setOnClickListener(clickListener);

        feedBackLayout = (LinearLayout) findViewById(R.id.feedBack_layout);
        feedBackLayout.setOnClickListener(clickListener);

        leftLayout = findViewById(R.id.left_layout);
        lockerImage = (ImageView) findViewById(R.id.iv_screen_locker);
        lockerImage.setOnClickListener(clickListener);
        rightLayout = findViewById(R.id.right_layout);
        shareImage = (ImageView) findViewById(R.id.share_redpacket_img);
        shareImage.setOnClickListener(clickListener);
        if (shareListener == null) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
        }
        askTeacherImage = (ImageView) findViewById(R.id.ask_to_teacher_img);
        askTeacherImage.setOnClickListener(clickListener);
        if (askListener == null) {
            askTeacherImage.setVisibility(View.GONE);
        } else {
            askTeacherImage.setVisibility(View.VISIBLE);
            int askType = askListener.onGetAskTeacherType();
            if (askType == 2) {
                askTeacherImage.setImageResource(R.drawable.icon_continue_ask);
            } else {
                askTeacherImage.setImageResource(R.drawable.icon_ask_questions);
            }

        }
        // The media controller starts GONE and the whole overlay is GONE at the end, which matches
        // controlsVisible being false at start.
        mediaController = (MediaController) findViewById(R.id.media_controller);
        mediaController.setVisibility(View.GONE);
        switchImage = (ImageView) findViewById(R.id.iv_switch);
        fakeSwitchImage = (ImageView) findViewById(R.id.iv_switch_fake);
        nextImage = (ImageView) findViewById(R.id.iv_next);

        setVisibility(GONE);
    }

    /**
     * Switches to the full-screen layout: locker, next, status, play list, site and back become
     * visible and feedback is hidden. The switch button's listener is replaced on each call and
     * leads to min mode.
     */
    public void setControllerMax(boolean changeModeEnable) {
        maxMode = true;
        lockerImage.setVisibility(VISIBLE);
        // unlocked false (the default) shows the unlock_15 frame, and true shows unlock_01.
        if (!unlocked) {
            lockerImage.setImageResource(R.drawable.unlock_15);
        } else {
            lockerImage.setImageResource(R.drawable.unlock_01);
        }
        nextImage.setVisibility(VISIBLE);
        phoneStatusLayout.setVisibility(VISIBLE);
        playListButton.setVisibility(VISIBLE);
        siteButton.setVisibility(VISIBLE);
        backLayout.setVisibility(VISIBLE);
        feedBackLayout.setVisibility(GONE);
        if (changeModeEnable) {
            switchImage.setVisibility(VISIBLE);
            switchImage.setImageResource(R.drawable.player_icon_half);
            switchImage.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    if (screenModeListener != null) {
                        screenModeListener.onEnterMinScreen();
                    }
                    StatsTracker.track("video_small_screen");
                }
            });
        } else {
            switchImage.setVisibility(GONE);
        }
        hideMinBack();
    }

    /**
     * Switches to the small layout. backLayout is INVISIBLE rather than GONE, so it keeps its
     * space in the top bar. The separate min back button is shown instead, and the switch button
     * leads back to max mode.
     */
    public void setControllerMin(boolean changeModeEnable) {
        maxMode = false;
        lockerImage.setVisibility(GONE);
        nextImage.setVisibility(GONE);
        playListButton.setVisibility(GONE);
        siteButton.setVisibility(GONE);
        phoneStatusLayout.setVisibility(GONE);
        backLayout.setVisibility(INVISIBLE);
        feedBackLayout.setVisibility(VISIBLE);
        if (changeModeEnable) {
            switchImage.setVisibility(VISIBLE);
            switchImage.setImageResource(R.drawable.player_icon_full);
            switchImage.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);
                    if (screenModeListener != null) {
                        screenModeListener.onEnterMaxScreen();
                    }
                    StatsTracker.track("video_full_screen");
                }
            });
        } else {
            switchImage.setVisibility(GONE);
        }
        showMinBack();
    }

    /**
     * The site label is refreshed only when the view is inflated (siteButton non-null) and in max
     * mode; in min mode the site button is hidden anyway.
     */
    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
        if (siteButton != null && maxMode) {
            refreshSiteName();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The speed is formatted with String.valueOf, so 1.5f becomes "1.5" and 1.0f becomes "1.0"
     * inside the player_cur_speed string.
     */
    public void setSpeedText(float speed) {
        speedText.setText(getResources().getString(R.string.player_cur_speed, String.valueOf(speed)));
    }

    /**
     * In online mode with free flow the label is fixed and the button disabled. Otherwise the
     * label is the current site's name (online) or the local label (offline), and the button is
     * enabled.
     */
    public void refreshSiteName() {
        if (UserUtils.isUnicomFreeFlow() && onlineMode) {
            siteText.setText("联通免流量");
            siteButton.setEnabled(false);
        } else {
            if (onlineMode) {
                // Needs playerActions, so this branch fails if the overlay is shown before
                // bindPlayer.
                siteText.setText(playerActions.getCurrentSite().getName());
            } else {
                siteText.setText(R.string.player_local);
            }
            siteButton.setEnabled(true);
        }
    }

    public void hideMediaControls() {
        if (mediaController != null) {
            mediaController.hideControls();
        }
    }

    /**
     * Every touch that reaches the overlay restarts the 5-second auto-hide timer before normal
     * dispatch, so controls stay up while the user interacts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scheduleAutoHide();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shared click handler for the top bar and side buttons. Clicks are ignored while controls are
     * hidden, for example during the 450 ms fade-out.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this,v);
            if (!controlsVisible) {
                return;
            }
            int id = v.getId();
            if (id == R.id.fl_back) {
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            } else if (id == R.id.ll_speed) {
                // A fresh adapter and popup view are built on every open. Max mode uses a
                // horizontal list and min mode a 3-column grid.
                speedAdapter = new SpeedAdapter(container.getContext(), maxMode, playerActions.getSpeedList(),
                        playerActions.getCurrentSpeed());
                if (maxMode) {
                    speedView = LayoutInflater.from(container.getContext()).inflate(
                            R.layout.player_speed_max, container, false);
                    speedLayout = (RelativeLayout) speedView.findViewById(R.id.ll_speed);
                    speedList = (RecyclerView) speedView.findViewById(R.id.rc_speed);
                    LinearLayoutManager manager = new TryCatchLayoutManager(container.getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    speedList.setLayoutManager(manager);
                } else {
                    speedView = LayoutInflater.from(container.getContext()).inflate(
                            R.layout.player_speed_min, container, false);
                    speedLayout = (RelativeLayout) speedView.findViewById(R.id.ll_speed);
                    speedList = (RecyclerView) speedView.findViewById(R.id.rc_speed);
                    GridLayoutManager manager = new GridLayoutManager(container.getContext(), 3);
                    speedList.setLayoutManager(manager);
                }
                speedList.setAdapter(speedAdapter);
                speedAdapter.setSelectListener(playerActions.getSpeedSelectListener());
                container.addView(speedView);
                speedShowing = true;
                // Tapping the popup backdrop closes it through dismissPopup, which clears
                // speedShowing.
                speedLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        dismissPopup();
                    }
                });
                StatsTracker.track("video_speed");
            } else if (id == R.id.ll_play_list) {
                // The chapter popup is rebuilt on every open, and playerActions fills the list
                // with its own adapter.
                chapterView = LayoutInflater.from(container.getContext()).inflate(
                        R.layout.player_list_chapter, container, false);
                chapterLayout = (LinearLayout) chapterView.findViewById(R.id.ll_play_list);
                courseList = (RecyclerView) chapterView.findViewById(R.id.rc_course);
                chapterTitle = (TextView) chapterView.findViewById(R.id.tv_chapter);
                TryCatchLayoutManager manager = new TryCatchLayoutManager(container.getContext());
                courseList.setLayoutManager(manager);
                playerActions.fillDataToPlayList(courseList);
                container.addView(chapterView);
                chapterShowing = true;
                chapterLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this,v);
                        dismissPopup();
                    }
                });
            } else if (id == R.id.ll_site) {
                showSitePicker();

            } else if (id == R.id.iv_screen_locker) {
                // The branch uses the value from before the toggle below: true runs lockScreen,
                // false runs unlockScreen, then screenLocked is flipped.
                if (screenLocked) {
                    lockScreen();
                } else {
                    unlockScreen();
                }
                screenLocked = !screenLocked;

            }else if(id == R.id.feedBack_layout){
                playerActions.feedBack();
            } else if (id == R.id.share_redpacket_img) {
                if (shareListener != null) {
                    shareListener.onShareClick(maxMode);
                }
            } else if (id == R.id.ask_to_teacher_img) {
                if (askListener != null) {
                    askListener.onAskToTeacher();
                }
            }

        }

    };

    /**
     * Plays the player_lock drawable once. The cast requires that resource to be an
     * AnimationDrawable. It animates the status bar (and in non-live mode the media bar and side
     * icons) in, notifies the mode listener, and restores the normal system bars.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void lockScreen() {
        this.unlocked = false;
        lockerImage.setImageResource(R.drawable.player_lock);
        lockAnimation = (AnimationDrawable) lockerImage.getDrawable();
        lockAnimation.setOneShot(true);
        lockAnimation.start();
        animateControlsVisibility(false);

        if (screenModeListener != null) {
            screenModeListener.onLock();
        }

        exitFullscreen();

    }

    private AnimationDrawable lockAnimation;

    /**
     * Plays the player_unlock drawable once, animates the visible top, media and side views out,
     * notifies the listener, and goes immersive full screen.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void unlockScreen() {
        this.unlocked = true;
        lockerImage.setImageResource(R.drawable.player_unlock);
        lockAnimation = (AnimationDrawable) lockerImage.getDrawable();
        lockAnimation.setOneShot(true);
        lockAnimation.start();
        animateControlsVisibility(true);

        if (screenModeListener != null) {
            screenModeListener.onUnlock();
        }
        enterFullscreen();

    }

    /**
     * Sets the flag only; icons and layout are not changed here.
     */
    public void setScreenLocked(boolean locked) {
        screenLocked = locked;
    }

    /**
     * Shows only the left column (the locked state) and hides it 3 seconds later if it is still
     * visible. This runnable is not one of the callbacks that clearCallbacks removes.
     */
    public void flashLeftLayout() {
        setControlsState(STATE_LOCKED);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (leftLayout.getVisibility() == View.VISIBLE) {
                    leftLayout.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    /**
     * Uptimes of the two most recent taps, oldest first; each onTap shifts the array left and
     * stores the new time in the last slot.
     */
    long[] tapTimes = new long[2];
    boolean tapPending;

    /**
     * Example: a tap at 1000 ms with count 2 posts showTapRunnable for 1218 ms. A second tap at
     * 1150 ms stores [1000, 1150], and 1000 >= 1150 - 210 = 940, so it is a double tap: tapPending
     * becomes true, playback pauses, and the toggle at 1218 is skipped.
     */
    @Override
    public void onTap(int count) {
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

        // two taps within 210 ms count as a double tap
        if (tapTimes[0] >= SystemClock.uptimeMillis() - 210) {

            // When locked, a double tap neither pauses nor cancels the pending toggle, because
            // tapPending stays false.
            if (!screenLocked) {
                tapPending = true;
                pausePlayback();
            }

            return;
        }

        // Count 0 shows the brightness overlay (progress 0) when no brightness is stored, or
        // reapplies the stored one. Count 1 shows the volume overlay. Any other count schedules
        // the delayed toggle.
        if (count == 0) {
            if (UserUtils.getScreenBrightness() == 0) {
                adjustBrightness(0);
            } else {
                ActivityHelper.setBrightness(activity, UserUtils.getScreenBrightness());
            }
        } else if (count == 1) {
            adjustVolume(0);
        } else {
            if (videoView != null) {
                tapPending = false;
                handler.postDelayed(showTapRunnable, 218);
            }
        }
    }

    /**
     * Gesture 0 adjusts brightness and 1 adjusts volume, both from startProgress. Gesture 2 seeks
     * by the delta, only when canSeekForward allows it.
     */
    @Override
    public void onSlide(int gesture, float progressDelta, float startProgress) {
        if (gesture == 0) {
            adjustBrightness(startProgress);
        } else if (gesture == 1) {
            adjustVolume(startProgress);
        } else if (gesture == 2) {
            if (canSeekForward()) {
                seekBy(progressDelta); // 快进和快退
            }
        }
    }

    /**
     * Ends a seek only for gesture 2 and under the same canSeekForward check used while sliding,
     * so an ignored drag gets no finishSeek.
     */
    @Override
    public void onSlideEnd(int gesture) {
        if (gesture == 2) {
            if (canSeekForward()) {
                finishSeek(); // 快进、后退结束后，继续控制Player的动作
            }
        }
    }

    /**
     * Seeking is refused in live mode, before a player is bound, when the player reports it cannot
     * seek forward, or while locked.
     */
    private boolean canSeekForward() {
        return !liveMode && (videoView != null) && videoView.canSeekForward() && !screenLocked;
    }

    /**
     * Hides the volume overlay first so the two overlays never show together, then attaches the
     * brightness overlay on first use. Nothing happens while locked.
     */
    private void adjustBrightness(float progress) {
        if (!screenLocked) {
            if (volumeGesture != null) {
                volumeGesture.hide();
            }

            if (brightnessGesture == null) {
                brightnessGesture = GestureBrightness.attach(container);
            }

            brightnessGesture.adjust(activity, progress);
        }
    }

    /**
     * Mirror of adjustBrightness: hides brightness, attaches volume lazily, and does nothing while
     * locked.
     */
    private void adjustVolume(float progress) {
        if (!screenLocked) {
            if (brightnessGesture != null) {
                brightnessGesture.hide();
            }

            if (volumeGesture == null) {
                volumeGesture = GestureVolumn.attach(container);
            }

            volumeGesture.adjust(activity, progress);
        }
    }

    /**
     * Calls suspendTimeouts before every update, and finishSeek later calls resumeProgress, so the
     * two bracket one drag. The seek overlay is attached with mediaController so it can use the
     * controller's state.
     */
    private void seekBy(float delta) {
        suspendTimeouts();

        if (!screenLocked) {
            if (brightnessGesture != null) {
                brightnessGesture.hide();
            }
            if (volumeGesture != null) {
                volumeGesture.hide();
            }

            if (seekGesture == null) {
                seekGesture = GestureSeek.attach(container, mediaController);
            }
            seekGesture.update(delta);
        }
    }

    private void finishSeek() {
        resumeProgress();

        if (seekGesture != null) {
            seekGesture.finish();
        }
    }

    public void suspendTimeouts() {
        if (mediaController != null) {
            mediaController.suspendTimeouts();
        }
    }

    public void beginSeekFeedback() {
        if (mediaController != null) {
            mediaController.beginSeekFeedback();
        }
    }

    public void resumeProgress() {
        if (mediaController != null) {
            mediaController.resumeProgress();
        }
    }

    /**
     * Returns 0 when there is no media controller, before onFinishInflate.
     */
    public int getCurrentTime() {
        return mediaController != null ? mediaController.getCurrentTime() : 0;
    }

    public int getTotalTime() {
        return mediaController != null ? mediaController.getTotalTime() : 0;
    }

    /**
     * Driven by controlsVisible, so a toggle during the fade-out delay hides nothing and does not
     * re-show either, because hideControls already set the flag to false.
     */
    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls(true);
        }
    }

    /**
     * Immersive sticky mode hides the status and navigation bars until the user swipes. Any
     * exception is printed instead of thrown, including a null activity after releaseActivity.
     */
    @SuppressLint("InlinedApi")
    private void enterFullscreen() {

        try {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the hide flags but keeps the layout-behind-bars flags, so the content does not jump
     * when the bars come back.
     */
    @SuppressLint("InlinedApi")
    private void exitFullscreen() {
        try {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * In max mode it goes back to immersive full screen. Pending hide callbacks are replaced, so
     * only one removal runs, 450 ms after animateShowControls (which animates visible parts out
     * here, or keeps the view up when locked).
     */
    public void hideControls() {
        if (controlsVisible) {
            controlsVisible = false;

            if (maxMode) {
                enterFullscreen();
            }

            handler.removeCallbacks(hideControlsRunnable);
            handler.removeCallbacks(hideViewRunnable);
            handler.postDelayed(hideViewRunnable, 450);
            animateShowControls();
        }
    }

    /**
     * With autoHide false, any pending auto-hide is cancelled so the controls stay until hidden on
     * purpose. The rest only runs when the controls are currently hidden.
     */
    public void showControls(boolean autoHide) {
        if (!autoHide && hideControlsRunnable != null && handler != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }

        if (!controlsVisible) {
            controlsVisible = true;

            // In max mode the bars are shown with the controls when unlocked, and stay hidden when
            // locked.
            if (maxMode) {
                if (!screenLocked) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }

            setVisibility(VISIBLE);
            handler.removeCallbacks(hideViewRunnable);
            handler.removeCallbacks(hideControlsRunnable);

            // The locked state always schedules auto-hide whatever autoHide says. The live state
            // schedules none. The normal state schedules one only if autoHide is true.
            mediaController.setSeekBarEnable(true);
            if (screenLocked) {
                setControlsState(STATE_LOCKED);
                scheduleAutoHide();
            } else if (liveMode) {
                setControlsState(STATE_LIVE_FULL);
            } else {
                setControlsState(STATE_PREPARE);
                if (autoHide) {
                    scheduleAutoHide();
                }
            }

            // bringToFront moves the overlay to the top of its parent's child order, so popups or
            // gesture overlays added earlier do not cover it.
            invalidate();
            bringToFront();
            requestLayout();
        }
    }

    /**
     * Removes first so repeated touches keep a single pending hide, always 5000 ms after the most
     * recent call.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Ends any running animations first, so the new state starts from settled views rather than
     * from halfway through a previous transition.
     */
    private void setControlsState(int state) {
        cancelAnimations();

        switch (state) {
            case STATE_SHOW_FULL:
                animateShowControls();
                break;

            case STATE_LIVE_FULL:
                leftLayout.setVisibility(View.VISIBLE);
                mediaController.setVisibility(View.VISIBLE);
                animators.add(AnimationHelper.animateStatusIn(statusBar));
                break;

            case STATE_LIVE_MEDIA_STATUS:
                leftLayout.setVisibility(View.GONE);
                animators.add(AnimationHelper.animateStatusIn(statusBar));
                animators.add(AnimationHelper.animateMediaIn(mediaController));
                break;

            // Locked: the status and media bars are hidden at once and only the left column, which
            // holds the locker, stays visible.
            case STATE_LOCKED:
                statusBar.setVisibility(View.GONE);
                mediaController.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                break;

            // Normal state: every group slides in, with share and ask only when their listeners
            // exist, so an absent feature never appears.
            case STATE_PREPARE:
                animators.add(AnimationHelper.animateStatusIn(statusBar));
                animators.add(AnimationHelper.animateMediaIn(mediaController));
                animators.add(AnimationHelper.animateLeftIn(leftLayout));
                animators.add(AnimationHelper.animateRightIn(rightLayout));
                if (shareListener != null)
                animators.add(AnimationHelper.animateRightIn(shareImage));
                if (askListener != null)
                animators.add(AnimationHelper.animateRightIn(askTeacherImage));
                break;
        }
    }

    /**
     * end() jumps each animator to its final values instead of leaving views mid-animation, then
     * the list is emptied for the next state.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void cancelAnimations() {
        for (Animator animator : animators) {
            animator.end();
        }

        animators.clear();
    }

    /**
     * When locked, only the left column is hidden and the pending removal is cancelled, so the
     * overlay stays attached. Otherwise only the parts that are currently visible are animated
     * out.
     */
    private void animateShowControls() {
        cancelAnimations();

        if (screenLocked) {
            leftLayout.setVisibility(View.GONE);
            handler.removeCallbacks(hideViewRunnable);
            setVisibility(VISIBLE);
        } else {
            if (statusBar.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateStatusOut(statusBar));
            if (mediaController.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateMediaOut(mediaController));
            if (leftLayout.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateLeftOut(leftLayout));
            if (rightLayout.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateRightOut(rightLayout));
            if (shareImage.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateRightOut(shareImage));
            if (askTeacherImage.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateRightOut(askTeacherImage));
        }
    }

    /**
     * show true animates visible status, media, share and ask views out. show false animates the
     * status bar in, plus share, ask (if their listeners exist) and the media bar when not live.
     */
    private void animateControlsVisibility(boolean show) {
        cancelAnimations();

        if (show) {
            if (statusBar.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateStatusOut(statusBar));

            if (mediaController.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateMediaOut(mediaController));

            if (shareImage.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateRightOut(shareImage));
            if (askTeacherImage.getVisibility() == View.VISIBLE) animators
                    .add(AnimationHelper.animateRightOut(askTeacherImage));

        } else {
            animators.add(AnimationHelper.animateStatusIn(statusBar));

            if (!liveMode) {
                if (shareListener != null)
                    animators.add(AnimationHelper.animateRightIn(shareImage));
                if (askListener != null)
                animators.add(AnimationHelper.animateRightIn(askTeacherImage));
                animators.add(AnimationHelper.animateMediaIn(mediaController));
            }
        }
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public void pausePlayback() {
        if (mediaController != null) {
            mediaController.pausePlayback();
        }
    }

    /**
     * Removes the three runnables owned by this class so none runs after the player screen is torn
     * down.
     */
    public void clearCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(hideControlsRunnable);
            handler.removeCallbacks(hideViewRunnable);
            handler.removeCallbacks(showTapRunnable);
        }
    }

    /**
     * Drops the activity reference. The back-course button checks for null, and the full-screen
     * calls catch the resulting exception.
     */
    public void releaseActivity() {
        if (activity != null) {
            activity = null;
        }
    }

    public void seekTo(int mseccond) {
        if (mediaController != null) {
            mediaController.seekTo(mseccond);
        }
    }

    public void setTotalTime(int mseccond) {
        if (mediaController != null) {
            mediaController.setTotalTime(mseccond);
        }
    }

    public void resetPlayback() {
        if (mediaController != null) {
            mediaController.resetPlayback();
        }
    }

    /**
     * Does nothing offline. Each open builds a new adapter from the current site and site list, a
     * 3-column grid and a new popup view, and marks siteShowing so dismissPopup can remove it.
     */
    public void showSitePicker() {
        if (onlineMode) {
            siteAdapter = new SiteAdapter(container.getContext(), playerActions.getCurrentSite());
            siteAdapter.setSites(playerActions.getSiteList());
            siteView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_site,
                    container, false);
            siteLayout = (RelativeLayout) siteView.findViewById(R.id.ll_site);
            siteList = (RecyclerView) siteView.findViewById(R.id.rc_speed);
            GridLayoutManager manager = new GridLayoutManager(container.getContext(), 3);
            siteList.setLayoutManager(manager);
            siteList.setAdapter(siteAdapter);
            siteAdapter.setSelectListener(playerActions.getSiteSelectListener());
            container.addView(siteView);
            siteShowing = true;
            siteLayout.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    dismissPopup();
                }
            });
        }
    }

    /**
     * Inflates and adds a new prompt on every call; nextPromptView keeps only the latest one, and
     * that is the one hideNextPrompt removes. The type picks the label text, colour and
     * background.
     */
    public void showNextPrompt(int type, String title, boolean isHasNext) {
        nextPromptView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.player_next_prompt, container, false);
        ((TextView) nextPromptView.findViewById(R.id.txt_next_name)).setText(title);
        TextView typeTextView = (TextView) nextPromptView.findViewById(R.id.txt_next_type);
        nextCourseButton = (Button) nextPromptView.findViewById(R.id.btn_next_course);
        if (type == CourseNodeTypeEnum.EXAM.value) {
            typeTextView.setText(activity.getString(R.string.course_type_exam));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.orange1));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_test);
        } else if (type == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value) {
            typeTextView.setText(activity.getString(R.string.course_type_composition));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray4));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
        } else if (type == CourseNodeTypeEnum.WORD_WRAP.value) {
            typeTextView.setText(activity.getString(R.string.course_type_word));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_word);
        } else if (type == CourseNodeTypeEnum.SPOKEN_CORRECT.value) {
            typeTextView.setText(activity.getString(R.string.course_type_kouyu));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray4));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            // For this type and for TPO the next button is hidden even when isHasNext is true.
            nextCourseButton.setVisibility(View.GONE);
        } else if (type == CourseNodeTypeEnum.COACH_SERVICE.value) {
            typeTextView.setText(activity.getString(R.string.course_type_fudaofuwu));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.orange1));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_test);
        }else if(type == CourseNodeTypeEnum.TPO.value) {
            typeTextView.setText(activity.getString(R.string.course_type_tpo));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray4));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            nextCourseButton.setVisibility(View.GONE);
        } else if(type == CourseNodeTypeEnum.HTML_PAGE.value) {
            typeTextView.setText(activity.getString(R.string.course_type_html));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.orange1));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_html);
        }else if (type == CourseNodeTypeEnum.LIVE.value) {
            typeTextView.setText(activity.getString(R.string.course_type_zhibo));
            typeTextView.setTextColor(ContextCompat.getColor(activity, R.color.green1));
            typeTextView.setBackgroundResource(R.drawable.bg__course_type_video);
            if (!isHasNext) {
                nextCourseButton.setVisibility(View.GONE);
            }
        }
        // Together with the LIVE branch this hides the next button whenever isHasNext is false.
        // For example, EXAM with isHasNext false hides it, and EXAM with true keeps it.
        if (type != CourseNodeTypeEnum.LIVE.value) {
            if (!isHasNext) {
                nextCourseButton.setVisibility(View.GONE);
            }
        }
        // The prompt is removed before the next item is requested, and nothing happens if no
        // player actions were bound.
        nextCourseButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (playerActions != null) {
                    hideNextPrompt();
                    playerActions.playNextTypeVideo();
                }
            }
        });
        // back course
        backCourseButton = (Button) nextPromptView.findViewById(R.id.btn_back_course);
        backCourseButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // Tapping the prompt's outer area only closes the prompt; playback is not changed.
        nextPromptView.findViewById(R.id.ll_next_promopt).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                hideNextPrompt();
            }
        });
        container.addView(nextPromptView);
    }

    /**
     * Removes only the view from the latest showNextPrompt call.
     */
    public void hideNextPrompt() {
        container.removeView(nextPromptView);
    }

    public void hideMediaControlsNow() {
        if (mediaController != null) {
            mediaController.hideControls();
        }
    }

    public void showMediaControls() {
        if (mediaController != null) {
            mediaController.showMediaControls();
        }
    }

    /**
     * Enables or disables the media controller view itself, not a specific back button.
     */
    public void setBackBtnEnable(boolean isEnable) {
        if (mediaController != null) {
            mediaController.setEnabled(isEnable);
        }
    }
}
