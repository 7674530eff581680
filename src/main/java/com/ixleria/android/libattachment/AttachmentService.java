/*
 * Declares the attachment endpoint for Retrofit and builds a client for it from the app-wide
 * Retrofit instance that NetworkManager holds.
 */
package com.ixleria.android.libattachment;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.libattachment.model.AttachmentResponse;

import java.util.Map;

import io.reactivex.Observable;
import net.ixleria.lib.net.NetworkManager;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The attachment server's API.
 */
public class AttachmentService {

    /**
     * Retrofit fills the two path segments from productId and bizType, sends the map entries as
     * form fields of the POST body, and delivers the parsed answer as an RxJava Observable.
     */
    public interface AttachmentApi {
        /** The attachments of a product, of one kind of business. */
        @POST("/ixleria/attachment/{productId}/{bizType}")
        @FormUrlEncoded
        Observable<AttachmentResponse> getAttachment(@Path("productId") long productId, @Path("bizType") String bizType,
                                                     @FieldMap Map<String, String> map);
    }

    public static AttachmentApi getApi() {
        return NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(AttachmentApi.class);
    }
}
