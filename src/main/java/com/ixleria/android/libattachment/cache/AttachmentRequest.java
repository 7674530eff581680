/*
 * Fetches an AttachmentResponse over the network through AttachmentService's API and
 * NetworkManager's RxJava request. It adds the session id and user product id to the caller's
 * parameters and relays the outcome to a LoadCallback. The two success methods and onRequestError
 * are the only callbacks that do anything.
 */
package com.ixleria.android.libattachment.cache;

import android.support.annotation.Nullable;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.RequestCallback2;
import com.ixleria.android.libattachment.AttachmentService;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.utils.UserUtils;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

class AttachmentRequest {
    private AttachmentService.AttachmentApi api;
    private long productId;
    private String bizType;
    private long userProductId;
    /**
     * The caller's map is written into by requestAttachment, not copied.
     */
    private Map<String, String> requestParams;

    public AttachmentRequest(@Nullable long productId, @Nullable String bizType, long userProductId, Map<String, String> requestParams) {
        this.api = AttachmentService.getApi();
        this.productId = productId;
        this.bizType = bizType;
        this.userProductId = userProductId;
        this.requestParams = requestParams;
    }

    public void requestAttachment(final LoadCallback<AttachmentResponse> callback) {
        // These puts change the caller's map, and repeated calls overwrite the same two keys.
        // userProductId is sent as a decimal string, for example 7 becomes "7".
        requestParams.put("sid", UserUtils.getSid());
        requestParams.put("userProductId", userProductId + "");
        Observable<AttachmentResponse> attachmentResponseObservable = api.getAttachment(productId, bizType, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestParams));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(attachmentResponseObservable, new RequestCallback2() {

            @Override
            public void requestSuccess(Object result) {
                // Assumes NetworkManager passes the parsed AttachmentResponse as the result.
                deliverSuccess((AttachmentResponse) result);
            }

            // A null callback is tolerated here and in onRequestError, so the request still runs
            // with no one to notify.
            public void deliverSuccess(AttachmentResponse attachmentResponse) {
                if (callback != null) {
                    callback.onLoadSuccess(attachmentResponse);
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                if (callback != null) {
                    callback.onLoadFail(ex);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
