package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO analytics agent (not served): marks a class its build plug-in
 * instrumented. Analytics are not rebuilt.
 */
public @interface Instrumented {
}
