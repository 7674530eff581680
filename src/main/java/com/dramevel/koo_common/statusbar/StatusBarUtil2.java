/*
 * Applies full-screen and status-bar styling to one Activity's window, passing the colour and
 * light-mode work to StatusBarColorHelper and StatusBarLightMode.
 */
package com.dramevel.koo_common.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_common.util.StatusBarColorHelper;
import com.dramevel.koo_common.util.StatusBarLightMode;

public class StatusBarUtil2 {
    private Context context;
    private Activity activity;

    /**
     * @param context 必须是 Activity
     */
    public StatusBarUtil2(Context context) {
        // The cast throws ClassCastException at construction if the context is not an Activity.
        this.activity = (Activity) context;
        this.context = context;
    }

    /**
     * 设置当前 Activity 是否全屏
     */
    public void setFullScreen(boolean full){
        if(full){
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // OR sets only the full-screen bit, and AND with its complement in the other branch
            // clears only that bit, so other window flags are kept. setAttributes makes the change
            // take effect.
            params.flags |=WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        }else{
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &=~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * 当某些 Activity 进行系统状态栏改变后该方法可以将状态栏恢复之前的样式
     */
    public void resetStatusBar(){
        StatusBarColorHelper.setStatusBarColorEnabled(activity,false);
        StatusBarLightMode.setLightMode(activity,false);
    }

    /**
     * 设置白色状态栏与深色字体；低于 Android 6.0 时仅清除半透明状态栏标志
     */
    public void setLightStatusBar() {
        // The light status bar flag needs API 23, so earlier versions skip the white colour.
        // Setting SYSTEM_UI_FLAG_VISIBLE (0) also clears any other system UI flags on the decor
        // view.
        if (Build.VERSION.SDK_INT <23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        } else {
            StatusBarColorHelper.setStatusBarColor(activity,Color.parseColor("#FFFFFF"));
            StatusBarLightMode.setLightMode(activity,true);
        }
    }

}
