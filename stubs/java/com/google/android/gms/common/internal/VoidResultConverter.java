package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

/** Stand-in for Play services' result converter to a Void task value. */
public class VoidResultConverter {
    public Void convert(Result result) {
        return null;
    }
}
