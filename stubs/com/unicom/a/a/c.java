package com.unicom.a.a;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Stands in for the Unicom free-data SDK: the callback of a number query (see d): request
 * started, ended, failed, answered.
 */
public abstract class c {
    public void a(Request request, int id) {
    }

    public void a(int id) {
    }

    public abstract void a(Call call, Exception e, int id);

    public abstract void a(a_2 result, int id);
}
