package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The nearest live of a course, as the course answers carry it.
 */
public class NearestLiveModel implements Serializable {
}
