package com.ixleria.downLoad;

/**
 * Stand-in for the maker's download library (not served): which kind of course a download
 * belongs to, with the code that ends its cache key.
 */
public enum IxleriaDownLoadProductType {
    IXLERIA(1), KAOYAN_2018(2), KAOYAN_2019(3), KAOYAN_2020(4), ZILIAO(5), SHARK(6);

    public final int code;

    IxleriaDownLoadProductType(int code) {
        this.code = code;
    }
}
