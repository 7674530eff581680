package com.ixleria.android.model;

import java.io.Serializable;

/**
 * A course shared with the user.
 */
public class ShareCourse implements Serializable {
}
