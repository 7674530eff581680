/*
 * Starts the instant-messaging SDK and its UI kit at app launch, and offers static checks for
 * login status and the stored account. ImInit creates an instance and calls init. That call
 * records the context, then starts the SDK with any stored credentials. Only in the main process
 * does it go on to prepare pinyin data, UI kit customizations, notification settings and the NIM
 * init manager. getLoginInfo reads the account and token from the auth store. When both are
 * present it also publishes the account to the cache and the UI kit before building login info.
 */
package com.ixleria.android.im.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.android.im.config.NimSDKOptionConfig;
import com.ixleria.android.im.contact.ContactHelper;
import com.ixleria.android.im.event.DemoOnlineStateContentProvider;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.api.UIKitOptions;
import com.ixleria.android.im.uikit.business.contact.core.query.PinYin;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.utils.UserPreferences;
import com.ixleria.android.ucenter.global.ImCache;
import com.ixleria.android.ucenter.global.ImAuthStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;

public class InitIManager {

    public static void ImInit(Context context) {

        new InitIManager().init(context);
    }

    void init(Context context) {
        ImCache.setContext(context);
        // getLoginInfo runs before the SDK starts; when it returns null, the SDK is started with
        // no login info.
        NIMClient.init(context, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(context));
        if (NIMUtil.isMainProcess(context)) {
            // Pinyin is validated right after init, before the UI kit that uses contact queries is
            // set up.
            PinYin.init(context);
            PinYin.validate();
            // 初始化UIKit模块
            initUIKit(context);
            // 初始化消息提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            NIMInitManager.getInstance().init(true);

        }
    }

    /**
     * 判断是否登录
     */
    public static boolean imIsLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * 纯净版检测账号是否为空
     *
     * @return true 为空
     */
    public static boolean imAccountIsEmpty() {
        return StringUtil.isEmpty(ImAuthStore.getAccount());
    }

    private static LoginInfo getLoginInfo() {
        String account = ImAuthStore.getAccount();

        String token = ImAuthStore.getToken();

        // Both values must be non-empty; an account with an empty token yields null and leaves the
        // cache and UI kit account unset.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            ImCache.setAccount(account);
            NimUIKit.setAccount(account);
            return new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
        } else {
            return null;
        }
    }

    /**
     * 初始化UIKit模块
     */
    private static void initUIKit(Context context) {
        // 初始化
        NimUIKit.init(context, buildUIKitOptions(context));

        // 会话窗口的定制初始化。
        SessionHelper.init();

        // 通讯录列表定制初始化
        ContactHelper.init();
        // Registered after the UI kit is initialized, since it is set on NimUIKit.
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    private static UIKitOptions buildUIKitOptions(Context context) {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等内容存储根目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(context) + "/app";
        return options;
    }
}
