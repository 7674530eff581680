/*
 * Response model whose obj holds a server time value; syncGetTimeStamp fills it from the
 * server-time endpoint, or from the device clock when that fails.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.IxleriaApi;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Response;

public class ResponseTimeStamp extends BaseResponseMode{

    private long obj;

    public long getObj() {
        return obj;
    }

    public void setObj(long obj) {
        this.obj = obj;
    }

    /**
     * Blocks on execute(); a non-successful response or any exception, including a null body,
     * leaves obj at System.currentTimeMillis() instead.
     */
    public void syncGetTimeStamp(){
        Response<ResponseTimeStamp> response = null;
        try {

            response = IxleriaApi.getService().getServerTime(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(new HashMap<String, String>())).execute();
            if (response.isSuccessful()) {
                obj = response.body().getObj();

            }else {
                obj = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj = System.currentTimeMillis();
        }
    }
}
