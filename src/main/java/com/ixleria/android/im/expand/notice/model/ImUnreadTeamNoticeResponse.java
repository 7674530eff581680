package com.ixleria.android.im.expand.notice.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class ImUnreadTeamNoticeResponse extends BaseResponseMode {
}
