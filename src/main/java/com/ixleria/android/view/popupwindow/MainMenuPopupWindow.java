/*
 * Builds a chainable three-entry dropdown menu on a PopupWindow and dims the host Activity's
 * window while it is used. setContentView stores the Activity, lowers its window alpha and binds
 * three clickable LinearLayout rows plus their number TextViews. onClick maps a row id to index 0,
 * 1 or 2 and reports the matching TextView to the listener. The setMenuNum and showMenu2 setters
 * write into those bound views, so they need setContentView to have run first.
 */
package com.ixleria.android.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class MainMenuPopupWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    /**
     * Set only by setContentView; the show methods dim this Activity, so they rely on that call
     * having happened.
     */
    private Activity mActivity;
    /**
     * The number labels are what callbacks report, while the enclosing LinearLayouts are what
     * receive the clicks.
     */
    private TextView menuNumer0, menuNumer1, menuNumer2;
    private LinearLayout menuItem0, menuItem1, menuItem2;
    private OnItemClickListener mOnItemClickListener;

    public MainMenuPopupWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MainMenuPopupWindow setContentView(Activity activity, View view) {
        mPopupWindow.setContentView(view);
        mActivity=activity;
        // Dims the window as soon as the content is set, before any show call; the show methods
        // apply the same 0.80 value again.
        backgroundAlpha(mActivity, 0.80f);
        findViewId(view);
        return this;
    }

    public MainMenuPopupWindow setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
        return this;
    }

    public MainMenuPopupWindow setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public MainMenuPopupWindow setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return this;
    }

    public MainMenuPopupWindow setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public MainMenuPopupWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
        return this;
    }

    public MainMenuPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        // Dims the Activity before every show; this class has no method that raises the alpha
        // again.
        backgroundAlpha(mActivity, 0.80f);
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, xoff, yoff);
        return this;
    }

    public MainMenuPopupWindow showAsDropDown(View anchor) {
        backgroundAlpha(mActivity, 0.80f);
        mPopupWindow.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(mPopupWindow,anchor);
        return this;
    }

    public MainMenuPopupWindow setMenuNum0(String num) {
        menuNumer0.setText(num);
        return this;
    }

    public MainMenuPopupWindow setMenuNum1(String num) {
        menuNumer1.setText(num);
        return this;
    }

    public MainMenuPopupWindow setMenuNum2(String num) {
        menuNumer2.setText(num);
        return this;
    }

    public MainMenuPopupWindow showMenu2(boolean show){
        // GONE rather than INVISIBLE removes the third row from layout, so the popup shrinks
        // instead of leaving a blank gap.
        menuItem2.setVisibility(show ? View.VISIBLE:View.GONE);
        return this;
    }

    public void  dismiss(){
        mPopupWindow.dismiss();
    }

    /**
     * popwindow全屏背景变暗
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Edits the Activity window's own attributes: with 0.80f its alpha drops to 80% opacity,
        // and FLAG_DIM_BEHIND is added before setAttributes applies the edited params.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 找到ViewID
     */
    private void findViewId(View view) {
        menuNumer0 = (TextView) view.findViewById(R.id.tv_menu_item_number0);
        menuNumer1 = (TextView) view.findViewById(R.id.tv_menu_item_number1);
        menuNumer2 = (TextView) view.findViewById(R.id.tv_menu_item_number2);
        menuItem0 = (LinearLayout) view.findViewById(R.id.ll_menu_item0);
        menuItem1 = (LinearLayout) view.findViewById(R.id.ll_menu_item1);
        menuItem2 = (LinearLayout) view.findViewById(R.id.ll_menu_item2);
        // These calls have no null checks, so the layout must contain all three row ids or binding
        // fails with a NullPointerException.
        menuItem0.setOnClickListener(this);
        menuItem1.setOnClickListener(this);
        menuItem2.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Rows are matched by layout id; the TextView passed on is the number label inside the
        // clicked row, not the row itself.
        switch (v.getId()) {
            case R.id.ll_menu_item0:
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onMenuItemClick(menuNumer0,0);
                break;
            case R.id.ll_menu_item1:
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onMenuItemClick(menuNumer1,1);
                break;
            case R.id.ll_menu_item2:
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onMenuItemClick(menuNumer2,2);
                break;
        }
    }

    /**
     * 菜单项点击回调
     */
    public interface OnItemClickListener {
        public void onMenuItemClick(TextView v, int position);
    }

    public MainMenuPopupWindow setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }
}
