package com.ixleria.android.libattachment.cache;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.model.AttachmentResponse;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

/**
 * A product's attachments: from the local cache when there is a copy and no refresh is asked for,
 * else from the server, whose answer is then cached. The product line is the business kind asked
 * for; the user is the one of the session.
 */
public class AttachmentLoader {

    private final long productId;
    private final long productLine;
    private final Map<String, String> params;

    public AttachmentLoader(long productId, String uid, long productLine, Map<String, String> params) {
        this.productId = productId;
        this.productLine = productLine;
        this.params = params;
    }

    public void load(final LoadCallback callback, boolean refresh) {
        final AttachmentCache cache = new AttachmentCache(productId);
        final boolean[] cached = new boolean[1];
        if (!refresh) {
            cache.loadAttachment(new LoadCallback<AttachmentResponse>() {
                @Override
                public void onLoadSuccess(AttachmentResponse data) {
                    cached[0] = true;
                    callback.onLoadSuccess(data);
                }

                @Override
                public void onLoadFail(IxleriaException exception) {
                    callback.onLoadFail(exception);
                }
            });
        }
        if (cached[0]) {
            return;
        }
        new AttachmentRequest(productId, String.valueOf(productLine), productId, params).requestAttachment(new LoadCallback<AttachmentResponse>() {
            @Override
            public void onLoadSuccess(AttachmentResponse data) {
                cache.saveCached(data);
                callback.onLoadSuccess(data);
            }

            @Override
            public void onLoadFail(IxleriaException exception) {
                callback.onLoadFail(exception);
            }
        });
    }
}
