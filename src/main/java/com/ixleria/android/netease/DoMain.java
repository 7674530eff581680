package com.ixleria.android.netease;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class DoMain extends BaseResponseMode {
}
