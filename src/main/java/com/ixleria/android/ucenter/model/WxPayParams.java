/*
 * Holds a server response whose obj gives the WeChat pay request fields and the URL of the next
 * page; every value is a String read through getters, with no setters.
 */
package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * WeChat pay parameters for an order, signed by the server, and the page to show once it is paid.
 */
public class WxPayParams extends BaseResponseMode {

    /**
     * Filled only from outside, since nothing in this class assigns it.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String nextUrl;
        private String weixin_appid;
        private String weixin_partnerid;
        private String weixin_prepayid;
        private String weixin_package;
        private String weixin_noncestr;
        /**
         * The timestamp is kept as text like the other fields, so a caller that needs a number
         * must parse it.
         */
        private String weixin_timestamp;
        private String weixin_sign;

        public String getNextUrl() {
            return nextUrl;
        }

        public String getWeixin_appid() {
            return weixin_appid;
        }

        public String getWeixin_partnerid() {
            return weixin_partnerid;
        }

        public String getWeixin_prepayid() {
            return weixin_prepayid;
        }

        public String getWeixin_package() {
            return weixin_package;
        }

        public String getWeixin_noncestr() {
            return weixin_noncestr;
        }

        public String getWeixin_timestamp() {
            return weixin_timestamp;
        }

        public String getWeixin_sign() {
            return weixin_sign;
        }
    }
}
