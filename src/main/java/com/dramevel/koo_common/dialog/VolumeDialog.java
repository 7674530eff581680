/*
 * Shows a small level indicator for brightness or volume, chosen by the mode string, with a
 * percentage label. In volume mode the icon switches to its muted variant at zero. setPosition
 * places the window by offsets from the top-left corner.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.koo_common.ResourceIds;

public class VolumeDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private TextView valueView;
    private String mode;
    /**
     * Starts true to match the icon initViews sets, so setVolume only swaps the icon when the
     * value crosses between zero and non-zero.
     */
    private boolean muted = true;       // 为 true 时显示非静音图标

    public VolumeDialog(Context context, String mode) {
        super(context, ResourceIds.StyleIds.MyDialog);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引入窗口配置
        setContentView(ResourceIds.LayoutIds.view_dialog);

        // 引入自定义view
        initViews();

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


        this.setCanceledOnTouchOutside(false);  //外部点击不取消

    }

    private void initViews() {
        imageView = (ImageView) findViewById(ResourceIds.ViewIds.image_dialog);
        valueView = (TextView) findViewById(ResourceIds.ViewIds.tv_value);

        // Only "1" selects the brightness icon. Any other mode gets the volume icon, but only "0"
        // changes it later.
        if (mode.equals("1")) {
            imageView.setBackgroundResource(ResourceIds.DrawableIds.player_skin_brightness_29_n);
        } else {
            imageView.setBackgroundResource(ResourceIds.DrawableIds.player_skin_voice_29_n);
        }
    }

    /*设置view样式参数*/
    public void setVolume(int value){

        if (valueView != null) {
            // There is no clamping: 35 shows "35%", and values outside 0 to 100 appear as given.
            valueView.setText(String.valueOf(value) + "%");
        }


        // 动态改变音量图标
        if (mode.equals("0")) {
            // Trace: muted starts true, setVolume(0) sets it false and shows the muted icon, a
            // second 0 does nothing, and 35 sets it true and restores the normal icon. imageView
            // is bound only in onCreate, so in this mode the call must come after the dialog is
            // created.
            if (value == 0 && muted) {
                muted = false;
                imageView.setBackgroundResource(ResourceIds.DrawableIds.player_skin_voice_29_d);
            } else if (value != 0 && !muted) {
                muted = true;
                imageView.setBackgroundResource(ResourceIds.DrawableIds.player_skin_voice_29_n);
            }
        }

    }


    /*设置窗口坐标位置*/
    public void setPosition(int x,int y){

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
}
