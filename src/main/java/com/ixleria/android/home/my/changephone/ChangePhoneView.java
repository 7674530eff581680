package com.ixleria.android.home.my.changephone;

import com.ixleria.android.mvp.BaseView;

/**
 * The change-phone screen as its presenter sees it.
 */
public interface ChangePhoneView extends BaseView {

    void startCountDown();

    void onBindSuccess();
}
