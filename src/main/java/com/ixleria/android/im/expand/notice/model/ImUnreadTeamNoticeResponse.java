package com.ixleria.android.im.expand.notice.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares: the team's newest notice the user has not read.
 */
public class ImUnreadTeamNoticeResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private ImTeamNoticeModel unReadNotice;

        public ImTeamNoticeModel getUnReadNotice() {
            return unReadNotice;
        }
    }
}
