package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * Entity mapped to table "ZTCHOME_DBCACHE_DATA". No code in the tree reads or writes a field other than the key.
 */
public class ZTCHomeDBCacheData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public ZTCHomeDBCacheData() {
    }

    public ZTCHomeDBCacheData(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
