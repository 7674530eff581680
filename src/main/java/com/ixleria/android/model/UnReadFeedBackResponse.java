/*
 * obj stays null unless the parser fills it, so check getObj() before reading unReadCount.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class UnReadFeedBackResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int unReadCount;

        public int getUnReadCount() {
            return unReadCount;
        }
    }
}
