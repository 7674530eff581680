package com.ixleria.android.im.expand.notify.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

/**
 * A server answer the API declares: one page of custom notifications (live, Q&A or homework),
 * each carrying its JSON content.
 */
public class ImCustomNotifyResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int pageSize;
        private List<AttachMessagesBean> attachMessages;

        public int getPageSize() {
            return pageSize;
        }

        public List<AttachMessagesBean> getAttachMessages() {
            return attachMessages;
        }

        public static class AttachMessagesBean {
            private String messageContent;

            public String getMessageContent() {
                return messageContent;
            }
        }
    }
}
