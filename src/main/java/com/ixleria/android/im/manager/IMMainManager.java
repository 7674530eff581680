package com.ixleria.android.im.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.home.MainActivity;
import com.ixleria.android.im.helper.SystemMessageUnreadManager;
import com.ixleria.android.im.login.LogoutHelper;
import com.ixleria.android.im.session.SessionHelper;
import com.ixleria.android.im.uikit.api.NimUIKit;
import com.ixleria.android.im.uikit.impl.NimUIKitImpl;
import com.ixleria.android.im.utils.UserPreferences;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ucenter.global.ImCache;
import com.ixleria.android.ucenter.global.ImAuthStore;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.materialdialog.DialogUtil;
import com.ixleria.android.utils.RxUtils.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class IMMainManager {
    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    /**
     * 从通知栏启动
     */
    public static String EXTRA_FROM_NOTIFICATION = "from_notification";
    /**
     * 聊天对象的 ID，可能是群 ID、聊天室 ID、用户 ID。
     */
    public static String EXTRA_ACCOUNT = "account";

    /**
     * 网络状态观察者
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (!code.wontAutoLogin()) {
                if (code == StatusCode.NET_BROKEN && activity != null && activity.getCurrentTabIndex() == 2) {
                    activity.setTabTitle(R.string.tab_select_im_unconnect);
                } else if (code == StatusCode.LOGINED && activity != null && activity.getCurrentTabIndex() == 2) {
                    activity.setTabTitle(R.string.tab_select_im);
                }
            }
        }
    };

    /**
     * 系统消息未读数变化观察者
     */
    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
        }
    };

    private MainActivity activity;

    public IMMainManager(MainActivity activity) {
        this.activity = activity;
        // 注册未读消息数量观察者
        registerMessageObservers();
        onParseIntent();
        if (ImCache.getAccount() != null) {
            NimUIKit.setAccount(ImCache.getAccount());
        }
    }

    public static void enableMsgNotification(boolean enable, ViewPager viewPager) {
        if (viewPager != null) {
            if (enable) {
                NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
            } else {
                NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
            }
        }
    }

    public void onParseIntent() {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages == null) {
                return;
            }
            if (messages.size() > 1) {
                Message message;
                message = new Message();
                message.what = 0x404;
                RxBus.getInstance().post(message);
            } else {
                IMMessage msg = messages.get(0);
                switch (msg.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(activity, msg.getSessionId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(activity, msg.getSessionId());
                        break;
                    default:
                        break;
                }
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            onLogoutToLogin(activity);
        } else if (intent.hasExtra(EXTRA_FROM_NOTIFICATION)) {
            /**
             * 点击后进入某一页面
             * 从通知栏点进去的，在这里处理逻辑，一般为跳转至某个聊天
             */
            String account = intent.getStringExtra(EXTRA_ACCOUNT);
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(activity, account);
            }
        }
    }

    /**
     * 获取未读消息的数量
     */
    public int getUnReadCount() {
        MsgService service = NIMClient.getService(MsgService.class);
        return service.getTotalUnreadCount();
    }

    public static void sidInvalidPrompt(final MainActivity activity) {
        DialogUtil.showNormalDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogoutToLogin(activity);
            }
        });
    }

    private void kickOut(StatusCode code) {
        sidInvalidPrompt(activity);
    }

    /**
     * 初始化消息提醒
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = ImCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        if (statusBarNotificationConfig != null) {
            // 关闭振动
            statusBarNotificationConfig.vibrate = false;
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 注册未读消息数量观察者
     */
    public void registerMessageObservers() {
        registerObservers(true);
        registerSystemMessageObservers(true);
        requestSystemMessageUnreadCount();

        initNotificationConfig();
    }

    /**
     * 注销未读消息数量观察者。
     */
    public void unRegisterMessageObservers() {
        registerSystemMessageObservers(false);
    }

    /**
     * 退出im登录
     */
    public static void onLogout() {
        LogoutHelper.logout();
        ImAuthStore.clearAccount();
        ImAuthStore.clearToken();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * IM退出并跳转到登录界面
     */
    public static void onLogoutToLogin(Context context) {
        LogoutHelper.logout();
        NIMClient.getService(AuthService.class).logout();
        ImAuthStore.clearToken();
        ImAuthStore.clearAccount();


        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 通知刷新最近联系人
     */
    public static void refreshRecentConnects(String recentId, long tag) {
        Message message = new Message();
        message.what = 0x402;
        Bundle b = new Bundle();
        b.putString("recentId", recentId);
        b.putLong("tag", tag);
        message.setData(b);
        RxBus.getInstance().post(message);
    }

    /**
     * 纯净版本im判断账号密码正不正确
     */
    public static void loginIM(String userName, String passWord) {
        LoginInfo loginInfo = new LoginInfo(userName, passWord);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        ImCache.setAccount(param.getAccount());
                        ImAuthStore.saveAccount(param.getAccount());
                        ImAuthStore.saveToken(param.getToken());

                        // 登录成功后调用
                        NimUIKitImpl.loginSuccess(param.getAccount());
                        Message message = new Message();
                        message.what = 0X401;
                        RxBus.getInstance().post(message);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // 登录异常，退出登录
                        onLogout();
                        Message message = new Message();
                        message.what = 0x405;
                        RxBus.getInstance().post(message);
                    }
                };

        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }


    /**
     * ************************ 观察者 ********************
     */

    /**
     * 注册/注销网络登录状态观察者
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * 注册/注销系统消息未读数观察者
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    /**
     * 查询系统消息未读数
     */
    private void requestSystemMessageUnreadCount() {
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
    }

}
