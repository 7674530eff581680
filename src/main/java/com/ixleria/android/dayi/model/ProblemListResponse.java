package com.ixleria.android.dayi.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ProblemListResponse extends BaseResponseMode {
}
