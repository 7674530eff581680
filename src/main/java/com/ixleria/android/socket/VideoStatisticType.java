package com.ixleria.android.socket;

/**
 * Which statistics system a played video is counted in.
 */
public enum VideoStatisticType {
    SHARK,
    IXLERIA
}
