package com.ixleria.android.im.expand.homework.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares: the uploaded file's address.
 */
public class UploadModel extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
