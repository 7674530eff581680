package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class LiveCalendarResponse extends BaseResponseMode {
}
