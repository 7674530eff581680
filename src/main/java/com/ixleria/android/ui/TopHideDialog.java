/*
 * Offers a dialog fragment with an optional "top" action and a "hide" action, each labelled from
 * its fragment arguments. The AbsDialogFragment hooks supply the layout, find the views, fill
 * them, wire clicks and set the width. initData and initEvent use views found in initView. Clicks
 * reach the registered OnTopHideClickListener only when the network is available.
 */
package com.ixleria.android.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;

public class TopHideDialog extends AbsDialogFragment implements View.OnClickListener {

    private TextView mTvTop,mTvHide;
    private OnTopHideClickListener mListener;
    private View mLine;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_top_hide;
    }

    @Override
    protected void initView() {
        mTvTop = (TextView) getmView().findViewById(R.id.tv_top);
        mTvHide = (TextView) getmView().findViewById(R.id.tv_hide);
        mLine = (View)getmView().findViewById(R.id.line);
    }

    @Override
    protected void initData() {
        // Arguments must be set before showing, since getString is called on them directly;
        // "COURSE_HIDE_TEXT" fills the hide row.
        Bundle args = getArguments();
        String top = args.getString("COURSE_TOP_TEXT"); //置顶
        String hide = args.getString("COURSE_HIDE_TEXT"); //隐藏

        mTvHide.setText(hide);
        // A null or empty top text hides both the top row and its divider, leaving only the hide
        // action.
        if(!TextUtils.isEmpty(top)){
            mTvTop.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mTvTop.setText(top);
        }else{
            mTvTop.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }

    }

    @Override
    protected float getDialogWidth() {
        // The dialog takes 80% of the base class's mScreenWidth, so a 1080-pixel screen gives 864
        // pixels.
        return mScreenWidth * 0.8f;
    }

    @Override
    protected void initEvent() {
        mTvTop.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Offline, a toast appears and the dialog stays open so the user can retry.
        if(!NetworkUtils.isNetworkAvailable()){
            IxleriaApp.toast(R.string.net_error);
        }else{
            if(v == mTvHide){
                if(mListener!=null){
                    mListener.onHideClick(v);
                }
            }else if(v == mTvTop){
                if(mListener!=null){
                    mListener.onTopClick(v);
                }
            }
            // The dialog dismisses after the listener runs, and also when no listener is set.
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
            VdsAgent.showDialogFragment((DialogFragment) this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taps are forwarded only to a listener set here, and only while the network is available.
     */
    public void setOnTopHideClickListener(OnTopHideClickListener listener){
        this.mListener = listener;
    }

    public interface OnTopHideClickListener{
        void onTopClick(View view);
        void onHideClick(View view);
    }
}
