package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: content for a QQ target. */
public class QQShareContent extends ShareContent {
    private final QQShareType target;

    public QQShareContent(QQShareType target, int shareType) {
        super(shareType);
        this.target = target;
    }
}
