/*
 * Inflates the top bar of the recorded class and forwards each of its controls to one
 * OnVodToolBarLinstener: back, evaluate, full screen and the three SettingView events. Events are
 * dropped while no listener is set. The other methods push state the other way: the title, whether
 * evaluation is offered, and the background-play and small-window checks that the caller keeps in
 * line with the player. setStyle switches the colors between normal and full screen and passes the
 * same choice on to SettingView.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_common.SettingView;
import com.dramevel.koo_main.R;

/**
 * Top bar of the recorded class: back, title, evaluate, settings (background play, small window)
 * and full screen.
 */
public class VodTopBar extends RelativeLayout {
    private TextView titleView;
    private View evaluateView;
    private SettingView settingView;
    /**
     * There is only one listener; setting a new one replaces the old.
     */
    private OnVodToolBarLinstener listener;

    public VodTopBar(Context context) {
        super(context);
        init(context);
    }

    public VodTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_vod_topbar, this);
        titleView = (TextView) findViewById(R.id.topbar_title);
        // Kept in a field because isSupportEvalute shows or hides it later.
        evaluateView = findViewById(R.id.topbar_pingjia);
        settingView = (SettingView) findViewById(R.id.topbar_setting);
        findViewById(R.id.topbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
            }
        });
        evaluateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPingJiaClick();
                }
            }
        });
        findViewById(R.id.topbar_fullscreen).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            }
        });
        // A plain tap on the settings view reaches the caller as the listener's generic onClick.
        settingView.setOnSettingViewListener(new SettingView.SettingClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // A change to the background-play check comes back as onIsBackPlay with the new checked
        // value.
        settingView.setIsBackgroundCheckListener(new SettingView.CheckedListener() {
            @Override
            public void isChecked(boolean isChecked) {
                if (listener != null) {
                    listener.onIsBackPlay(isChecked);
                }
            }
        });
        // A change to the small-window toggle comes back as onIsShowMinView.
        settingView.setIsShowlittleWindowListener(new SettingView.LittleWindowListener() {
            @Override
            public void isShowLWindow(boolean isShow) {
                if (listener != null) {
                    listener.onIsShowMinView(isShow);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void isSupportEvalute(boolean support) {
        // GONE, not INVISIBLE, so the hidden button takes no room in the layout.
        evaluateView.setVisibility(support ? VISIBLE : GONE);
    }

    public void hidenSettingDialog() {
        settingView.hide();
    }

    public void performClickSettingBtn() {
        // Runs the settings view's click handling as a tap would, without the user touching it.
        settingView.performClick();
    }

    public void setIsBackPlayBack(boolean backPlay) {
        // Sets the background-play check from the caller's side, to match the player's current
        // state.
        settingView.setIsInBack(backPlay);
    }

    public void setWindowStatus(boolean showed) {
        settingView.setWindowStatus(showed);
    }

    /** 1 normal (light bar), 2 full screen (dark, with the small-window toggle). */
    public void setStyle(int style) {
        // Any style other than 2 gets the light look. applyTheme gets the same flag twice, so the
        // dark theme and the small-window toggle come on together, only in full screen.
        setBackgroundColor(style == 2 ? 0x99000000 : 0xFFFFFFFF);
        titleView.setTextColor(style == 2 ? 0xFFFFFFFF : 0xFF222222);
        settingView.applyTheme(style == 2, style == 2);
    }

    public void setOnVodToolBarLinstener(OnVodToolBarLinstener listener) {
        this.listener = listener;
    }

    public interface OnVodToolBarLinstener {
        void onPingJiaClick();

        void onLeftBtnClick();

        void onIsBackPlay(boolean isBackPlay);

        void onIsShowMinView(boolean isShow);

        void onFullScreenClick();

        void onClick();
    }
}
