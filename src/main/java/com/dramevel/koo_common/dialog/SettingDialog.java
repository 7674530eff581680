/*
 * Shows a floating settings menu with a toggle row that switches between two labels and a switch
 * for a background option. Each change is reported through its listener, and the dialog closes
 * itself 430 ms later. Setters called before onCreate only store flags (smallScreenShown,
 * smallScreenVisible, backgroundEnabled), and bindViews applies them once the views exist;
 * setSmallScreenShown and setSmallScreenVisible also update the views directly after binding. Root
 * clicks go to rootClickListener. onTouchEvent cancels on touches outside the decor view while
 * cancelableFlag, kept in step by setCancelable, allows it.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.ResourceIds;

public class SettingDialog extends Dialog {
    private LinearLayout smallScreenToggle;
    private RelativeLayout rootView;
    private TextView smallScreenText;
    private View divider;
    private Switch backgroundSwitch;

    private BackgroundListener backgroundListener = null;
    private SmallScreenListener smallScreenListener = null;
    private boolean smallScreenShown = false;
    private boolean backgroundEnabled = false;
    /**
     * Holds setSmallScreenVisible calls made before the views exist; only bindViews reads it.
     */
    private boolean smallScreenVisible;
    // 用于延时关闭对话框
    private Handler handler = new Handler();

    /**
     * Mirrors the cancelable state for onTouchEvent. It starts true, matching the
     * setCancelable(true) in onCreate.
     */
    protected boolean cancelableFlag = true;

    /**
     * 用于关闭窗口的 Runnable 对象
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses cancel rather than dismiss, so a cancel listener registered on the dialog also
            // runs before it closes.
            SettingDialog.this.cancel();
        }
    };

    public SettingDialog(Context context) {
        super(context, ResourceIds.StyleIds.MySettingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.setting_dialog);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);

        bindViews();
    }

    /**
     * Can be called before or after creation: before bindViews the value is stored, and after it
     * the toggle row and divider change at once.
     */
    public void setSmallScreenVisible(boolean visible) {
        if (smallScreenToggle == null) {
            // 还没有到调用时机
            smallScreenVisible = visible;
        } else {
            // 现在要根据标志来改变 〖显示小画面〗的可见状态
            updateSmallScreenVisibility(visible);
        }
    }

    private void bindViews() {
        smallScreenToggle = (LinearLayout)findViewById(ResourceIds.ViewIds.choose_isshow);
        smallScreenText = (TextView)findViewById(ResourceIds.ViewIds.tv_choose_isshow);
        divider = findViewById(ResourceIds.ViewIds.whiteline);
        rootView = (RelativeLayout)findViewById(ResourceIds.ViewIds.rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (rootClickListener != null) {
                    rootClickListener.onRootClick();
                }
            }
        });

        // The initial label comes from smallScreenShown, so setSmallScreenShown called before
        // creation decides which of the two strings appears first.
        if (smallScreenShown) {
            smallScreenText.setText("显示小画面");
        }
        else {
            smallScreenText.setText("隐藏小画面");
        }

        smallScreenToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 点击后延迟 430ms 关闭菜单
                handler.postDelayed(dismissRunnable, 430);
                // The current label, not smallScreenShown, decides the direction. The label that
                // setSmallScreenShown(false) uses flips to the one for true and the listener
                // receives false; the reverse sends true. Text matching neither string changes
                // nothing except the queued close.
                if(smallScreenText.getText().toString().equals("隐藏小画面")){
                    smallScreenText.setText("显示小画面");
                    if (smallScreenListener != null) {
                        smallScreenListener.onSmallScreenChanged(false);
                    }
                }
                else if(smallScreenText.getText().toString().equals("显示小画面")) {
                    smallScreenText.setText("隐藏小画面");
                    if (smallScreenListener != null) {
                        smallScreenListener.onSmallScreenChanged(true);
                    }
                }

            }
        });

        // 要在 smallScreenToggle 初始化完成后调用
        updateSmallScreenVisibility(smallScreenVisible);

        backgroundSwitch = (Switch)findViewById(ResourceIds.ViewIds.btn_isbackground);
        // The saved state is applied before the listener is attached on the next line, so
        // restoring it neither notifies backgroundListener nor schedules a close.
        backgroundSwitch.setChecked(backgroundEnabled);
        backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // 同上面的说明
                handler.postDelayed(dismissRunnable, 430);
                if (backgroundListener != null) {
                    backgroundListener.onBackgroundChanged(isChecked);
                }
            }
        });

    }

    /**
     * Stores the flag for bindViews and, once smallScreenText exists, rewrites the label at once;
     * smallScreenListener is not notified.
     */
    public void setSmallScreenShown(boolean shown) {
        smallScreenShown = shown;
        // bindViews() 完成后再更新文字
        if (smallScreenText != null) {
            if (shown) {
                smallScreenText.setText("显示小画面");
            } else {
                smallScreenText.setText("隐藏小画面");
            }
        }
    }

    public void setBackgroundEnabled(boolean enabled) {
        // Only bindViews reads this, so it reaches the switch only when set before the dialog is
        // first created.
        backgroundEnabled = enabled;
    }

    public void setBackgroundListener(BackgroundListener listener) {
        this.backgroundListener = listener;
    }

    public void setSmallScreenListener(SmallScreenListener listener) {
        this.smallScreenListener = listener;
    }

    /*设置窗口坐标位置*/
    public void setPosition(int x,int y){

        // Clearing the dim flag keeps the content behind undarkened. TOP|LEFT gravity makes wl.x
        // and wl.y offsets from the top-left corner, so (100, 40) places the window 100 px right
        // and 40 px down.
        Window window=getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();

        // 根据x，y坐标设置窗口需要显示的位置
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 要置于左上角, 必须设置,否则按50%对齐
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        wl.x = x; // 新位置X坐标
        wl.y = y; // 新位置Y坐标

        window.setAttributes(wl);
    }

    /**
     * 点击到窗口外部时取消对话框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so this outside-touch check replaces Dialog's own.
        // It returns true only when it cancelled the dialog.
        boolean isTouch = false;

        Window window = this.getWindow();

        if (window != null) {
            View decorView = window.getDecorView();

            if (cancelableFlag) {
                if(this.isShowing() && isOutside(event, decorView)) {
                    cancel();
                    isTouch = true;
                }
            }
        }

        return isTouch;
    }

    /**
     * 判断触摸点是否在 decorView 之外
     */
    public boolean isOutside(MotionEvent event, View decorView) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the dialog window, so negative values mean a touch left of
        // or above it. Zero counts as outside, while exactly width or height counts as inside:
        // with a 300×200 decor view, (0, 50) and (301, 50) are outside and (300, 200) is inside.
        if (x <= 0 || y <= 0 || x > decorView.getWidth() || y > decorView.getHeight()){
            // 点击到外部
            return true;
        }
        return false;
    }

    /**
     * 同时记录是否允许点击外部取消，供 onTouchEvent() 使用
     */
    @Override
    public void setCancelable(boolean cancel){
        // Keeps cancelableFlag in step so that onTouchEvent also honors setCancelable(false).
        super.setCancelable(cancel);
        cancelableFlag = cancel;
    }

    /**
     * 点击事件接口
     */
    public interface RootClickListener {
        void onRootClick();
    }

    /**
     * 点击事件处理对象
     */
    public RootClickListener rootClickListener = null;

    /**
     * 设置点击事件处理对象
     */
    public void setRootClickListener(RootClickListener listener) {
        rootClickListener = listener;
    }

    /**
     * Requires bindViews to have run, because the toggle row and divider are dereferenced. GONE
     * rather than INVISIBLE frees their space, so the wrap-content window shrinks, and the divider
     * always follows the row.
     */
    private void updateSmallScreenVisibility(boolean visible) {
        if (visible) {
            smallScreenToggle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        else {
            smallScreenToggle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }


    public interface BackgroundListener {
        public void onBackgroundChanged(boolean enabled);
    }

    public interface SmallScreenListener {
        public void onSmallScreenChanged(boolean shown);
    }
}
