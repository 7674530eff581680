package com.cache;

/**
 * Stand-in for the live-class download SDK's cache entry (not served): one cached live, addressed
 * by its id, or by its group keys when the id is 0, with a tag and the file it keeps.
 */
public class CacheItem {
    public long id;
    public long groupId;
    public long subGroupId;
    public String tag;
    /** The cached file. */
    public String path;
}
