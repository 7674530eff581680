package com.ixleria.android.course.model;

import java.io.Serializable;

/**
 * The K12 entry of the course list: shown when the user has a K12 product, opening its wap page.
 */
public class K12Product implements Serializable {
    private boolean hasK12Product;
    private String k12WapUrl;

    public boolean isHasK12Product() {
        return hasK12Product;
    }

    public String getK12WapUrl() {
        return k12WapUrl;
    }
}
