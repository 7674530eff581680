/*
 * Wraps an Android PopupWindow in a chainable builder for a two-entry menu tied to one list row.
 * setContentView binds the two TextViews by id and registers this object as their click listener.
 * onClick then maps the clicked id to index 0 or 1 and passes it to the listener, together with
 * the row position last stored by setListItemPostion. Each show method also hands the popup to
 * VdsAgent after showing it.
 */
package com.ixleria.android.view.popupwindow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

public class ItemMenuPopupWindow implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private TextView menuItem0, menuItem1;
    private OnMenuItemClickListener mOnItemClickListener;
    /**
     * Row index passed back unchanged as the third callback argument; it stays 0 until set, so set
     * it before each show when the popup is reused across rows.
     */
    private int listItemPostion;//列表item的位置

    /**
     * The view given here only becomes the popup's content; menu items are looked up only by
     * setContentView, so clicks reach onClick only after that call.
     */
    public ItemMenuPopupWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ItemMenuPopupWindow setContentView(View view) {
        mPopupWindow.setContentView(view);
        findViewId(view);
        return this;
    }

    public ItemMenuPopupWindow setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
        return this;
    }

    public ItemMenuPopupWindow setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public ItemMenuPopupWindow setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return this;
    }

    public ItemMenuPopupWindow setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public ItemMenuPopupWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
        return this;
    }

    public ItemMenuPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(mPopupWindow, anchor, xoff, yoff);
        return this;
    }

    public ItemMenuPopupWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(mPopupWindow,anchor);
        return this;
    }

    public ItemMenuPopupWindow setListItemPostion(int listItemPostion) {
        this.listItemPostion = listItemPostion;
        return this;
    }

    /**
     * menuItem0 is assigned only in findViewId, so setContentView must have run before this is
     * called.
     */
    public ItemMenuPopupWindow setMenuItem0(CharSequence text) {
        menuItem0.setText(text);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 找到ViewID
     */
    private void findViewId(View view) {
        // Either lookup may return null when the layout lacks that id; the null checks below then
        // leave that item without a listener.
        menuItem0 = (TextView) view.findViewById(R.id.tv_menu_item_number0);
        menuItem1 = (TextView) view.findViewById(R.id.tv_menu_item_number1);
        if (menuItem0 != null) {
            menuItem0.setOnClickListener(this);
        }
        if (menuItem1 != null) {
            menuItem1.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ids other than the two menu items fall through with no callback, and with no listener
        // set every click is ignored.
        switch (v.getId()){
            case R.id.tv_menu_item_number0:
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onMenuItemClick(menuItem0,0,listItemPostion);
                }
                break;
            case R.id.tv_menu_item_number1:
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onMenuItemClick(menuItem1,1,listItemPostion);
                }
                break;
        }
    }

    /**
     * 菜单项点击回调
     */
    public interface OnMenuItemClickListener {
        public void onMenuItemClick(TextView v, int position, int listItemPostion);
    }

    public ItemMenuPopupWindow setOnItemClickListener(OnMenuItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

}
