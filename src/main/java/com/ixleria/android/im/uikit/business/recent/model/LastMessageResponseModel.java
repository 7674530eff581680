package com.ixleria.android.im.uikit.business.recent.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * A server answer the API declares: the newest message of each notice kind with its unread count.
 */
public class LastMessageResponseModel extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<LastMessageModel> latestMessages;

        public List<LastMessageModel> getLatestMessages() {
            return latestMessages;
        }

        public void setLatestMessages(List<LastMessageModel> latestMessages) {
            this.latestMessages = latestMessages;
        }
    }
}
