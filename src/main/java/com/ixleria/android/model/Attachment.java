package com.ixleria.android.model;

import java.io.Serializable;

/**
 * A node's attachment data as the server sends it; stored as JSON with the node.
 */
public class Attachment implements Serializable {
}
