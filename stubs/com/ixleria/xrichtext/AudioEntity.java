package com.ixleria.xrichtext;

import java.io.Serializable;

/**
 * Part of the stand-in for the maker's rich-text library com.ixleria.xrichtext (not served):
 * an audio clip in rich text, its address (local path or uploaded url), duration in ms and type.
 */
public class AudioEntity implements Serializable {
    private String url;
    private long duration;
    private String ext;

    public AudioEntity() {
    }

    public AudioEntity(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
