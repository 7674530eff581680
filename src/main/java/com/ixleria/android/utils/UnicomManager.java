/*
 * Looks up the Unicom free-flow status of the stored phone number through the com.unicom library
 * and publishes the result. Every outcome writes the same flag into both DownloadThresholdManager
 * and UserUtils, then sends the ordered broadcast "com.ixleria.android.receiver.gk" with type 0,
 * netWorkType and isOnlyWifiPlay. netWorkType is 1 only when the status is active.
 * checkUnicomStatus publishes false without any request when no number is stored.
 * refreshUnicomStatus repeats the request only on mobile data. VideoUrlBuilder reads the UserUtils
 * flag, and the class is a lazily created singleton.
 */
package com.ixleria.android.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.feedback.FeedBackErrorType;
import com.ixleria.android.feedback.FeedBackReporter;
import com.ixleria.android.feedback.FeedBackType;
import com.ixleria.downLoad.utils.DownloadThresholdManager;
import com.unicom.a.a.b;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 联通 SDK 初始化与号码状态查询
 */

public class UnicomManager {


    /**
     * 初始化
     */
    public  void initSdk() {
        // Passes the application context and two fixed strings. The anonymous callback's two
        // overrides only log under the tag "WOTV": one takes no arguments, the other logs the
        // message string it receives.
        com.unicom.a.a.d.a().a(true).a(BaseApplication.getBaseApplication(), "YOUR_UNICOM_APP_ID",
                "YOUR_UNICOM_APP_KEY", new b() {
                    @Override
                    public void a() {
                        //初始化sdk完成，可进行接口调用
                        Log.i("WOTV", "初始化sdk完成，可进行接口调用");
                    }

                    @Override
                    public void a(String msg) {
                        //初始化sdk失败，msg错误描述
                        Log.i("WOTV", "初始化sdk失败，" + msg);
                    }
                });
    }

    /***
     * 判断是否是联通手机号
     */
    public void checkUnicomStatus() {
        final String telephoneNumber = UserUtils.getPhoneNumber();
        // Without a stored number no request is made: the flag is cleared and netWorkType 0 is
        // broadcast, so receivers still get an answer.
        if (TextUtils.isEmpty(telephoneNumber)){
            DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setUnicomFreeFlow(false);
            UserUtils.setUnicomFreeFlow(false);
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.gk");
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putInt("netWorkType",0);
            // isOnlyWifiPlay is the inverse of the mobile-play setting.
            bundle.putBoolean("isOnlyWifiPlay",!UserUtils.isAllowMobilePlay());
            intent.putExtras(bundle);
            // An ordered broadcast reaches receivers one at a time in priority order, and any
            // receiver may stop it from going further.
            IxleriaApp.getInstance().sendOrderedBroadcast(intent, null);
        }else {
            requestUnicomStatus();
        }
    }

    /***
     * 在非 WiFi 的网络下重新查询联通状态
     */
    public void refreshUnicomStatus(){
        // Requests only when connected over a non-WiFi network, the only case in which
        // VideoUrlBuilder uses the flag; on WiFi or offline nothing changes.
        if (NetworkUtils.isNetworkConnected()&&!NetworkUtils.isWifiConnected()){
            requestUnicomStatus();
        }
    }

    /**
     * 判断是否是联通手机号，判断是否订购以下套餐
     */
    public void requestUnicomStatus() {

        final String telephoneNumber = UserUtils.getPhoneNumber();

        // The phone number is read once and passed with an empty second string. Two of the
        // callback's overrides only log; the other two set the flag and broadcast.
        com.unicom.a.a.d.a().a(telephoneNumber, "", new com.unicom.a.a.c() {

            @Override
            public void a(Request response, int id) {
                super.a(response, id);
                Log.i("WOTV", "http start");
            }

            @Override
            public void a(int id) {
                super.a(id);
                Log.i("WOTV", "http end");
            }

            // On failure the flag is cleared in both stores, a passive LIANTONG_SDK feedback
            // report carries the exception text, and netWorkType 0 is broadcast, as in the
            // no-number case.
            @Override
            public void a(Call call, Exception e, int id) {
                Log.i("WOTV", "http error-" + e);

                if (e != null) {
                    e.printStackTrace();
                }

                int downloadValue = 0;
                DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setUnicomFreeFlow(false);
                UserUtils.setUnicomFreeFlow(false);
                //接口被动失败，上报反馈
                new FeedBackReporter.FeedBackBuilder()
                        .setErrorType(FeedBackErrorType.LIANTONG_SDK).setMessage(e.toString()).setType(FeedBackType.PASSIVE)
                        .build().report();

                Intent intent = new Intent();
                intent.setAction("com.ixleria.android.receiver.gk");
                Bundle bundle = new Bundle();
                bundle.putInt("netWorkType",downloadValue);
                bundle.putInt("type",0);
                bundle.putBoolean("isOnlyWifiPlay",!UserUtils.isAllowMobilePlay());
                intent.putExtras(bundle);
                IxleriaApp.getInstance().sendOrderedBroadcast(intent, null);
            }

            @Override
            public void a(com.unicom.a.a.a_2 result, int i) {

                Log.i("WOTV", "status：" + result.a() + ", message:" + result.b() + "  " + UserUtils.getPhoneNumber());
                int downloadValue = 0;

                // Only the status "0" from result.a() sets the flag to true, sets netWorkType to 1
                // and posts a Message with what 1027 on RxBus. Any other status clears the flag
                // and broadcasts netWorkType 0.
                if ("0".equals(result.a())) {
                    downloadValue = 1;
                    UserUtils.setUnicomFreeFlow(true);
                    DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setUnicomFreeFlow(true);
                    //通知联通状态已生效
                    final Message message= Message.obtain();
                    message.what= 1027;
                    RxBus.getInstance().post(message);
                } else {
                    UserUtils.setUnicomFreeFlow(false);
                    DownloadThresholdManager.getInstance(BaseApplication.getBaseApplication()).setUnicomFreeFlow(false);
                }

                Intent intent = new Intent();
                intent.setAction("com.ixleria.android.receiver.gk");
                Bundle bundle = new Bundle();
                bundle.putInt("netWorkType",downloadValue);
                bundle.putInt("type",0);
                bundle.putBoolean("isOnlyWifiPlay",!UserUtils.isAllowMobilePlay());
                intent.putExtras(bundle);
                IxleriaApp.getInstance().sendOrderedBroadcast(intent,  null);
            }
        });
    }

    /**
     * The holder class is initialized once, on the first getInstance call, so every call returns
     * the same instance.
     */
    public static class SingletonHolder{
        private static final UnicomManager INSTANCE=new UnicomManager();
    }

    public static UnicomManager getInstance(){
        return UnicomManager.SingletonHolder.INSTANCE;
    }
}
