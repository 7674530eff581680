/*
 * A Serializable pair of an integer message type and an ImTeamNoticeModel payload. It only stores
 * and returns both values, and being Serializable it can be written to a Bundle or a stream.
 */
package com.ixleria.android.im.expand.notice.model;

import java.io.Serializable;

public class CustomNoticeModel implements Serializable{
    private int imMessageType;
    private ImTeamNoticeModel imMessageContent;

    public int getImMessageType() {
        return imMessageType;
    }

    public void setImMessageType(int imMessageType) {
        this.imMessageType = imMessageType;
    }

    public ImTeamNoticeModel getImMessageContent() {
        return imMessageContent;
    }

    public void setImMessageContent(ImTeamNoticeModel imMessageContent) {
        this.imMessageContent = imMessageContent;
    }
}
