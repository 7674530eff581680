/*
 * Serializable public-field holder of a live session id, group id and product id.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class LiveEvaluate implements Serializable {

    public  int liveId;
    public  long groupId;
    public long productId;//产品id
}
