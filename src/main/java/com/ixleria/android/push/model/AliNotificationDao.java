/*
 * Plain bean whose fields mirror keys of the push extras map. imNoticeType selects the kind of
 * notification, and imNoticeContent holds a nested JSON string that is parsed on its own into
 * LiveNotificationDao or QuestionNotificationDao rather than as an object here.
 */
package com.ixleria.android.push.model;

/**
 * 阿里通知的字段结构
 */
public class AliNotificationDao {
    private String aliNotice;
    private long productId;
    private String imNoticeContent;
    /**
     * The field and its accessors keep the exact key spelling, underscores included, so binding by
     * name can match the key.
     */
    private String _ALIYUN_NOTIFICATION_ID_;
    private String imNoticeType;

    public String getAliNotice() {
        return aliNotice;
    }

    public void setAliNotice(String aliNotice) {
        this.aliNotice = aliNotice;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getImNoticeContent() {
        return imNoticeContent;
    }

    public void setImNoticeContent(String imNoticeContent) {
        this.imNoticeContent = imNoticeContent;
    }

    public String get_ALIYUN_NOTIFICATION_ID_() {
        return _ALIYUN_NOTIFICATION_ID_;
    }

    public void set_ALIYUN_NOTIFICATION_ID_(String _ALIYUN_NOTIFICATION_ID_) {
        this._ALIYUN_NOTIFICATION_ID_ = _ALIYUN_NOTIFICATION_ID_;
    }

    public String getImNoticeType() {
        return imNoticeType;
    }

    public void setImNoticeType(String imNoticeType) {
        this.imNoticeType = imNoticeType;
    }
}
