/*
 * Carries a server response whose obj holds the user's IM account id and IM token, read through
 * getters only.
 */
package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ImAccountAndTokenMode extends BaseResponseMode {

    /**
     * Filled only from outside, as no setter or constructor in the class assigns it.
     */
    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    /** The user's IM account and its token. */
    public static class Obj {
        private String accid;
        private String imToken;

        public String getAccid() {
            return accid;
        }

        public String getImToken() {
            return imToken;
        }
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
