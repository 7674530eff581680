package com.dramevel.koo_main.utils;

import android.view.View;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

/**
 * Visibility helpers; INVISIBLE keeps the view's place in the layout.
 */
public class UIUtils {
    public static void setVisable(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setInVisable(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean isVisable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void swapVisable(View view) {
        if (isVisable(view)) {
            setInVisable(view);
        } else {
            setVisable(view);
        }
    }

    /** Shows the no-network toast when there is no network; true when it did. */
    public static boolean isNoNetWorkTip() {
        if (!StatusUtils.isNetOk()) {
            ToastUtil.showShort(AppManager.getContext(), R.string.noNetwork);
            return true;
        }
        return false;
    }
}
