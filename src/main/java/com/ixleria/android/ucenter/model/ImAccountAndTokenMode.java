package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares: the user's IM account and token.
 */
public class ImAccountAndTokenMode extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String accid;
        private String imToken;

        public String getAccid() {
            return accid;
        }

        public String getImToken() {
            return imToken;
        }
    }
}
