package com.ixleria.android.webview.model;

/**
 * 标题栏参数 (H5 webNavEvent): title, whether the back button shows, the right-hand link.
 */
public class ToolbarParam {
    private String title;
    private String slideTitle;
    private boolean showBack;
    private String slideUrl;

    public String getTitle() {
        return title;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public String getSlideUrl() {
        return slideUrl;
    }
}
