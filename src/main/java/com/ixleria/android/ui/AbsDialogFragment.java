/*
 * Base DialogFragment whose subclasses supply a layout id and three setup hooks. onCreateView
 * removes the title, then applies gravity, a transparent window background and alpha from
 * overridable getters. It then inflates the layout and runs initView, initData and initEvent in
 * that order. onStart later sizes the window to getDialogWidth() wide with wrap-content height,
 * the default width being the screen width read there.
 */
package com.ixleria.android.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixleria.android.utils.NetworkUtils;

/**
 * 基础弹出Dialog
 */

public abstract class AbsDialogFragment extends DialogFragment {

    private View mView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setGravity(getDialogGravity());
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = getDialogAlpha();
        window.setAttributes(params);

        mView = inflater.inflate(getLayoutId(),container, false);
        // The hooks run after mView is assigned, so getmView() returns the inflated view inside
        // them.
        init();
        return mView;
    }
    //screenWidth
    protected int mScreenWidth ;

    @Override
    public void onStart() {
        super.onStart();
        // Assigned before getDialogWidth() is called, because the default width returns this
        // field; before the first onStart it is 0.
        mScreenWidth = NetworkUtils.getScreenWidth(getActivity());
        // The float width is truncated to int: a subclass returning mScreenWidth * 0.8f with a
        // screen width of 1080 gets 864.
        getDialog().getWindow().setLayout((int)getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void init () {
        initView();
        initData();
        initEvent();
    }

    public View getmView(){
        return mView;
    }


    /**
     * 设置dialog位置
     * @return  Gravity
     */
    protected int getDialogGravity(){
        return Gravity.CENTER;
    }


    /**
     * 设置dialog透明度
     * @return
     */
    protected float getDialogAlpha(){return 1;}


    /**
     * 设置dialog宽度
     * @return
     */
    protected float getDialogWidth() {
        return mScreenWidth ;
    }

    //xml layout
    protected abstract int getLayoutId();

    //init view
    protected abstract void initView();

    //load data
    protected abstract void initData();

    //deal event
    protected abstract void initEvent();

}
