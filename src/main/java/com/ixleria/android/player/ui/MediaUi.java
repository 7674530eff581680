package com.ixleria.android.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.contract.PlayerCallback;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.common.ErrorEvent;
import com.ixleria.android.player.ui.controller.ScreenModeListener;
import com.ixleria.android.player.ui.listener.AskListener;
import com.ixleria.android.player.ui.listener.LearnViewListener;
import com.ixleria.android.player.ui.listener.MediaUiListener;

import org.ixleria.mediaplayer.IMediaPlayer;
import org.ixleria.mediaplayer.KoolVideoView;

import java.util.List;

/**
 * The course player's screen: the video, the gesture surface and the control overlay
 * (ScreenController), plus a state line for the logo, loading, "start learning", end and error
 * states. Player events go to the PlayerCallback (the player activity); half screen is the small
 * portrait mode, full screen the landscape one.
 */
public class MediaUi {
    public boolean isAutoPlayNext = false;
    public int playMode = 0;

    private Activity activity;
    private PlayerCallback callback;
    private LearnViewListener learnViewListener;
    private MediaUiListener mediaUiListener;
    private AskListener askListener;
    private boolean halfScreen;
    private boolean halfScreenEnabled;
    private int uiMode;

    private RelativeLayout rootView;
    private KoolVideoView videoView;
    private ScreenController screenController;
    private TextView stateText;
    private Button stateAction;
    private boolean autoPlay = true;
    private boolean autoSkip;
    private long timeParam;

    private MediaUi() {
    }

    public static class MediaUiBuilder {
        private final MediaUi ui = new MediaUi();

        public MediaUiBuilder setActivity(Activity activity) { ui.activity = activity; return this; }
        public MediaUiBuilder setPlayerView(PlayerCallback callback) { ui.callback = callback; return this; }
        public MediaUiBuilder setLearnViewListener(LearnViewListener l) { ui.learnViewListener = l; return this; }
        public MediaUiBuilder setMediaUiListener(MediaUiListener l) { ui.mediaUiListener = l; return this; }
        public MediaUiBuilder setAskListener(AskListener l) { ui.askListener = l; return this; }
        public MediaUiBuilder setHalfScreen(boolean half) { ui.halfScreenEnabled = half; ui.halfScreen = half; return this; }
        public MediaUiBuilder setUiMode(int mode) { ui.uiMode = mode; return this; }

        public MediaUi build() {
            ui.create();
            return ui;
        }
    }

    private void create() {
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.player_media_ui, null);
        videoView = (KoolVideoView) rootView.findViewById(R.id.player_video);
        stateText = (TextView) rootView.findViewById(R.id.player_state);
        stateAction = (Button) rootView.findViewById(R.id.player_state_action);
        screenController = (ScreenController) rootView.findViewById(R.id.player_screen_controller);
        ControllerView gestures = (ControllerView) rootView.findViewById(R.id.player_gesture);
        screenController.setup(activity, rootView, modeListener);
        screenController.bindPlayer(videoView, learnViewListener, mediaUiListener, askListener);
        gestures.setGestureListener(screenController);
        applyScreenMode();
        videoView.setListener(new KoolVideoView.Listener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                hideState();
                screenController.setTotalTime(mp.getDuration());
                if (autoPlay) {
                    callback.mPrepared(mp);
                }
                screenController.showControls(true);
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                callback.mCompletion(mp);
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra, Object extraObj) {
                ErrorEvent event = callback.mError(mp, what, extra, extraObj);
                if (event != null) {
                    showError(event);
                }
            }
        });
    }

    private final ScreenModeListener modeListener = new ScreenModeListener() {
        @Override
        public void onEnterMinScreen() {
            halfScreen = true;
            applyScreenMode();
        }

        @Override
        public void onEnterMaxScreen() {
            halfScreen = false;
            applyScreenMode();
        }

        @Override
        public void onLock() {
            followLock();
        }

        @Override
        public void onUnlock() {
            followLock();
        }
    };

    /**
     * Called from the lock button before the controller flips its state: a screen not locked yet
     * is being locked, so the orientation is held; unlocking frees it again.
     */
    private void followLock() {
        if (!screenController.isScreenLocked()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            activity.setRequestedOrientation(halfScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private void applyScreenMode() {
        if (halfScreen) {
            screenController.setControllerMin(halfScreenEnabled);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            screenController.setControllerMax(halfScreenEnabled);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public KoolVideoView getPlayer() {
        return videoView;
    }

    public void setSpeed(float speed) {
        videoView.setSpeed(speed);
        screenController.setSpeedText(speed);
    }

    public void refreshSite() {
        screenController.refreshSiteName();
    }

    public void setSiteList(List<Site> sites) {
        screenController.setSiteList(sites);
    }

    public void setOnline(boolean online) {
        screenController.setOnlineMode(online);
    }

    public void setCachePath(String path) {
        videoView.setCachePath(path);
    }

    public void startPlay(Uri uri, String token, boolean online, long timeParam, String name, boolean autoPlay) {
        this.autoPlay = autoPlay;
        this.timeParam = timeParam;
        screenController.setTitle(name);
        screenController.resetPlayback();
        showPreLoading(name);
        videoView.setVideoURI(uri, token);
    }

    public boolean isPreviewing() {
        return false;
    }

    public void showPreviewStart() {
        videoView.start();
    }

    public void setAutoSkip(boolean autoSkip) {
        this.autoSkip = autoSkip;
    }

    public void showEndState() {
        screenController.resetPlayback();
        showState(activity.getString(R.string.player_play_end), null, null);
    }

    public int getProgressPosition() {
        return screenController.getCurrentTime();
    }

    public int getProgressTotal() {
        return screenController.getTotalTime();
    }

    public boolean isHalfScreen() {
        return halfScreen;
    }

    public void exitHalfScreen() {
        modeListener.onEnterMaxScreen();
    }

    public View getAnchorView() {
        return rootView;
    }

    /** Back closes a popup, then leaves full screen when half screen is possible, then the screen. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (videoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
            return true;
        }
        if (screenController.dismissPopup()) {
            return true;
        }
        if (!halfScreen && halfScreenEnabled) {
            modeListener.onEnterMinScreen();
            return true;
        }
        activity.finish();
        return true;
    }

    public void onConfigChanged(Configuration config) {
        screenController.dismissPopup();
    }

    public void onStartUi() {
    }

    public void onPrepareResume() {
        hideState();
    }

    public void startPlayback() {
        if (videoView.isPrepared() && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void refreshPlayState() {
        screenController.showMediaControls();
    }

    public void onPauseUi() {
        pausePlayback();
    }

    public void onStopUi() {
        screenController.dismissPopup();
    }

    public void release() {
        screenController.clearCallbacks();
        videoView.release();
    }

    public void pausePlayback() {
        screenController.pausePlayback();
    }

    public void showLogo() {
        showState(activity.getString(R.string.player_no_video), null, null);
    }

    public void showPreLoading(String name) {
        showState(activity.getString(R.string.player_loading, name), null, null);
    }

    public void showLearnView(String name, boolean notSupport, final LearnViewListener.LearnViewAction action) {
        if (notSupport) {
            showState(activity.getString(R.string.player_not_support, name), null, null);
        } else {
            showState(name, activity.getString(R.string.player_start_learn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideState();
                    action.onConfirm();
                }
            });
        }
    }

    /** The cancel button answers onPositiveClick, the confirm button onNegativeClick. */
    public void showHintDialog(String content, String cancel, String confirm,
                               final LearnViewListener.HintDialogListener listener, boolean isShow, String title,
                               boolean isChoice, boolean canceledOnTouchOutside) {
        if (!isShow) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(cancel, null).setPositiveButton(confirm, null).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener.onPositiveClick()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener.onNegativeClick()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void showError(final ErrorEvent event) {
        if (event.html) {
            showState(Html.fromHtml(event.message), null, null);
            stateText.setOnClickListener(event.firstListener);
        } else {
            showState(event.message, event.firstButton, event.firstListener);
        }
    }

    private void showState(CharSequence text, String action, View.OnClickListener listener) {
        stateText.setText(text);
        stateText.setOnClickListener(null);
        stateText.setVisibility(View.VISIBLE);
        if (action != null) {
            stateAction.setText(action);
            stateAction.setOnClickListener(listener);
            stateAction.setVisibility(View.VISIBLE);
        } else {
            stateAction.setVisibility(View.GONE);
        }
    }

    private void hideState() {
        stateText.setVisibility(View.GONE);
        stateAction.setVisibility(View.GONE);
    }
}
