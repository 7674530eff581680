package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The unread answers of one product.
 */
public class DaYIJuHeUnRead implements Serializable {
}
