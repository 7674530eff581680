package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer whose obj the caller does not read.
 */
public class ObjResponse extends BaseResponseMode {

    private Object obj;

    public Object getObj() {
        return obj;
    }
}
