package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class MsgModelResponse extends BaseResponseMode {

    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    /** The seconds to wait before another code may be sent. */
    public static class Obj {
        private int countDown;

        public int getCountDown() {
            return countDown;
        }
    }
}
