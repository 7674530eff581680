package com.ixleria.android.player.model;

import java.io.Serializable;

/**
 * A play site (line): its name and address.
 */
public class Site implements Serializable {
    private String name;
    private String site;

    public Site(String name, String site) {
        this.name = name;
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }
}
