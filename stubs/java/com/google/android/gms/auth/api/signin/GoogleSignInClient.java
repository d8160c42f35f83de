package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Sign-In's client: its context, options and API client. */
public class GoogleSignInClient {
    public final Context context;
    public final GoogleSignInOptions options;
    public final GoogleApiClient apiClient = new GoogleApiClient();

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The implementation kind: 1, signing in through the sign-in intent, is the only one here. */
    public int getImplementation() {
        return 1;
    }
}
