package com.google.android.gms.common.api;

import h.c.a.c.d.l.i_2;

/** Stand-in for Play services' Status: a status code, 0 meaning success. */
public final class Status implements i_2 {
    public static final Status f = new Status(0);
    /** Internal error. */
    public static final Status h = new Status(8);

    public final int statusCode;

    private Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
