package com.ixleria.android.player.model;

import com.ixleria.android.BaseResponseMode;

/**
 * A server answer the API declares.
 */
public class SiteList extends BaseResponseMode {
}
