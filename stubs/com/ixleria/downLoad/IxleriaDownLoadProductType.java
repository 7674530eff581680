package com.ixleria.downLoad;

/**
 * Stand-in for the maker's download library (not served): which kind of product a download
 * belongs to.
 */
public enum IxleriaDownLoadProductType {
    IXLERIA, SHARK, ZILIAO
}
