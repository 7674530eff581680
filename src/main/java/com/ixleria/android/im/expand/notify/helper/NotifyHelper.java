package com.ixleria.android.im.expand.notify.helper;

import android.os.Message;

import com.ixleria.android.utils.RxBus;

public class NotifyHelper {
    /**
     * Posts a bare Message with what 1030 on RxBus.
     */
    public static void refreshNotifyData() {
        Message message = new Message();
        // event code telling notify lists to reload
        message.what = 1030;
        RxBus.getInstance().post(message);
    }
}
