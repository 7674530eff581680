package com.ixleria.xrichtext;

import java.io.Serializable;

/**
 * Part of the stand-in for com.ixleria.xrichtext: an image in rich text with its size.
 */
public class ImgEntity implements Serializable {
    private String url;
    private int width;
    private int height;

    public ImgEntity(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
