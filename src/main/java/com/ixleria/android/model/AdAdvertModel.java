/*
 * Parsed advert answer: obj holds the advert's id, a status number, an image address and a link
 * address. There are no setters, so every value comes from deserialisation.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares: the pop-up advert (/ixleria/check/pop/advert).
 */
public class AdAdvertModel extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int adId;
        private int status;
        private String imgUrl;
        private String linkUrl;

        public int getAdId() {
            return adId;
        }

        public int getStatus() {
            return status;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
