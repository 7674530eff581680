package com.ixleria.android.player.model;

import java.io.Serializable;

/**
 * A watched window of a live in progress: begin and end timestamps and seconds watched.
 */
public class UpLoadLiveingProcess implements Serializable {
    private long begints;
    private long endts;
    private int ts;
    private int liveid;
    private Long userid;
    private String sep;

    public void setBegints(long begints) {
        this.begints = begints;
    }

    public void setEndts(long endts) {
        this.endts = endts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }
}
