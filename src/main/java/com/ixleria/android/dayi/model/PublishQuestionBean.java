package com.ixleria.android.dayi.model;

import java.util.List;

/**
 * A question draft: its text and the paths of its pictures, kept as JSON between visits.
 */
public class PublishQuestionBean {

    private String content;
    private List<String> picUrls;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}
