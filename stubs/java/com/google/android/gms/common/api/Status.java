package com.google.android.gms.common.api;

import com.google.android.gms.common.api.Result;

/** Stand-in for Play services' Status: a status code, 0 meaning success. */
public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(0);
    /** Internal error. */
    public static final Status RESULT_INTERNAL_ERROR = new Status(8);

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
