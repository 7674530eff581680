package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "KAO_YAN_NODE2018". No code in the tree reads or writes a field other than the key.
 */
public class KaoYanNode2018 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public KaoYanNode2018() {
    }

    public KaoYanNode2018(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
