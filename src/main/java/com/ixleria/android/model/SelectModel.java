package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Whether an item is selected in a list that can select.
 */
public class SelectModel implements Serializable {

    public boolean isSelect;
}
