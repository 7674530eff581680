package com.ixleria.android.im.expand.homework.model;

import com.ixleria.android.BaseResponseMode;

/**
 * An uploaded file: where the server keeps it.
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
