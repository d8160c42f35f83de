package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.SignOutCall;

/** Stand-in for Play services' API client: enqueued calls run on the main looper. */
public class GoogleApiClient {
    public SignOutCall execute(SignOutCall call) {
        new Handler(Looper.getMainLooper()).post(call::run);
        return call;
    }
}
