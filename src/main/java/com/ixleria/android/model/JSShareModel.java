package com.ixleria.android.model;

/**
 * H5 share info (getShareInfo) and share image (shareImage): page url, text, whether the share
 * button shows (0 = show), and a base64 image with its target type (0 = save to the gallery).
 */
public class JSShareModel {
    private String url;
    private String content;
    private int showShareIcon = 1;
    private String image;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getShowShareIcon() {
        return showShareIcon;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
