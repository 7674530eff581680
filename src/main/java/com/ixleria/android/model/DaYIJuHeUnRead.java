/*
 * Read-only pair of a product id and its unread count, Serializable so it can go into an Intent or
 * Bundle as an extra.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The unread answers of one product.
 */
public class DaYIJuHeUnRead implements Serializable {

    private long productId;
    private int num;

    public long getProductId() {
        return productId;
    }

    public int getNum() {
        return num;
    }
}
