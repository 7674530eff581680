package com.dramevel.koo_main.widget.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * Base screen of the koo player: lays out getLayoutId(), then runs initView, initData and
 * initEvent in that order. It keeps isVerticalScreen in step with the configuration, turns the
 * screen by hand (setHandToRotate) or by the device's orientation sensor while that is enabled,
 * and asks the screen to forbid or free rotation when the system's auto-rotate setting is off or
 * on.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected boolean isVerticalScreen = true;
    private OrientationEventListener orientationListener;
    private boolean orientationEnabled = true;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected void forbidRotation() {
    }

    protected void freeRotation() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVerticalScreen = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean autoRotate = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
        if (autoRotate) {
            freeRotation();
        } else {
            forbidRotation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isVerticalScreen = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }

    protected View bindViewId(int id) {
        return findViewById(id);
    }

    /** Follows the device: held upright gives portrait, held sideways landscape. */
    protected void startOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!orientationEnabled || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (degrees > 340 || degrees < 20) {
                    if (!isVerticalScreen) {
                        setHandToRotate(true);
                    }
                } else if ((degrees > 70 && degrees < 110) || (degrees > 250 && degrees < 290)) {
                    if (isVerticalScreen) {
                        setHandToRotate(false);
                    }
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    protected void enableOrientationListener(boolean enable) {
        orientationEnabled = enable;
    }

    /** True turns the screen to portrait, false to landscape. */
    protected void setHandToRotate(boolean toPortrait) {
        setRequestedOrientation(toPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }
}
