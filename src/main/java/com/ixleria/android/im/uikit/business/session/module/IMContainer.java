package com.ixleria.android.im.uikit.business.session.module;

import com.ixleria.android.BaseActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * One chat: its screen, the session (account or team id) and type, and what the panels ask of it.
 */
public class IMContainer {
    public final BaseActivity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public IMContainer(BaseActivity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
