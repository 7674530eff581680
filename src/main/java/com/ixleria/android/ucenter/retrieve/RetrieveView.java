package com.ixleria.android.ucenter.retrieve;

import com.ixleria.android.mvp.BaseView;

import net.ixleria.lib.net.IxleriaException;

/**
 * 找回账号密码activity
 */
public interface RetrieveView extends BaseView {

    /**
     * 发送验证码成功
     */
    void sendCodeSuccess();

    /**
     * 显示错误信息
     */
    void showRequestError(IxleriaException e);

    /**
     * 重置密码成功
     */
    void onResetSuccess();

    /**
     * 验证码验证通过
     *
     */
    void onVerifySuccess();

}
