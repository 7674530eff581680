package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The Unicom free-flow answer: status 1 when the user's number has free data, with the video
 * domain to use and the number.
 */
public class LianTong extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int status;
        private String finalDomain;
        private String phone;

        public int getStatus() {
            return status;
        }

        public String getFinalDomain() {
            return finalDomain;
        }

        public String getPhone() {
            return phone;
        }
    }
}
