package com.unicom.a.a;

/**
 * Stands in for the Unicom free-data SDK: the init callback (see d).
 */
public interface b {
    /** Initialised. */
    void a();

    /** Initialising failed, with why. */
    void a(String msg);
}
