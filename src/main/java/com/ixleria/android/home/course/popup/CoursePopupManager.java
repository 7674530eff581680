package com.ixleria.android.home.course.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.popupwindow.ItemMenuPopupWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for one overdue-tip popup. The view and the window are built on demand and
 * reused while the tip is showing, so later calls only replace the message and the anchor.
 */
public class CoursePopupManager {
    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily and thread-safely.
     */
    public static class SingletonHolder {
        private static final CoursePopupManager instance = new CoursePopupManager();
    }

    private ItemMenuPopupWindow popupWindow;
    private View tipView;
    private Disposable dismissTimer;

    private CoursePopupManager() {

    }

    public static CoursePopupManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Shows the message below anchor. Repeated calls reuse the same window and overwrite its
     * single text item.
     */
    public void show(Context context,View anchor,CharSequence message){
        // tipView is inflated with the caller's context and released when the tip is dismissed.
        if (tipView == null) {
            tipView = LayoutInflater.from(context).inflate(R.layout.popup_main_overdue_tips, null);
        }
        if (popupWindow == null) {
            popupWindow = new ItemMenuPopupWindow(tipView)
                    .setContentView(tipView)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setOutsideTouchable(false)
                    .setFocusable(false);
            }
        popupWindow
                .setMenuItem0(message)
                .showAsDropDown(anchor);
        // dismiss the tip after five seconds, counted from this tip
        if (dismissTimer != null) {
            dismissTimer.dispose();
        }
        dismissTimer = Observable.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        tipView = null;
                    }
                });
    }

    public void dismiss(){
        if(dismissTimer!=null){
            dismissTimer.dispose();
        }
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        popupWindow = null;
        tipView = null;
    }
}
