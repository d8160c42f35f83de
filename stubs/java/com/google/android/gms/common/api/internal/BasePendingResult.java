package com.google.android.gms.common.api.internal;

import h.c.a.c.d.l.i_2;
import h.c.a.c.d.m.j0;

/** Stand-in for Play services' pending result: holds a result and tells its listener once it is set. */
public abstract class BasePendingResult {
    private i_2 result;
    private j0 listener;

    public void a(i_2 result) {
        this.result = result;
        if (listener != null) {
            listener.a(result);
        }
    }

    public void a(j0 listener) {
        this.listener = listener;
        if (result != null) {
            listener.a(result);
        }
    }
}
