package com.dramevel.snslib.share;

import android.graphics.Bitmap;

/**
 * Stands in for the maker's social-share library (com.dramevel.snslib, a sign-in/social service
 * that is not served): what one share carries.
 */
public class ShareContent {
    private final int shareType;
    private String targetUrl;
    private String imageUrl;
    private String title;
    private String text;
    private String iconUrl;
    private String webUrl;
    private Bitmap image;

    public ShareContent(int shareType) {
        this.shareType = shareType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
