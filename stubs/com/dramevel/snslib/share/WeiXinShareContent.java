package com.dramevel.snslib.share;

/** Stands in for the maker's social-share library: content for a WeChat target. */
public class WeiXinShareContent extends ShareContent {
    private final WeiXinShareType target;

    public WeiXinShareContent(WeiXinShareType target, int shareType) {
        super(shareType);
        this.target = target;
    }
}
