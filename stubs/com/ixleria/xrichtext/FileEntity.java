/*
 * Holds a file card's name, url, type and size, storing any value set.
 */
package com.ixleria.xrichtext;

import java.io.Serializable;

/**
 * Part of the stand-in for com.ixleria.xrichtext: a file card in rich text.
 */
public class FileEntity implements Serializable {
    private String name;
    private String url;
    private String ext;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
