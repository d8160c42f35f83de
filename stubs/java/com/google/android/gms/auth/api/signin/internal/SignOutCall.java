package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Sign-In's sign-out call: with no Play services to tell, it succeeds when run. */
public class SignOutCall extends BasePendingResult {
    public SignOutCall(GoogleApiClient client) {
    }

    public void run() {
        setResult(Status.RESULT_SUCCESS);
    }
}
