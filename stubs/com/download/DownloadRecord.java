package com.download;

import com.cache.CacheItem;

/**
 * Stand-in for the live-class download SDK's download record (not served): the cache entry of one
 * downloaded live, with the user product, season and product line it was saved for.
 */
public class DownloadRecord extends CacheItem {
    public long productId;
    public int seasonId;
    public int productLine;
}
