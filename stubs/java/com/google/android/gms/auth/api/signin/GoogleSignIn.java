package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInHelper;

/** Stand-in for Google Sign-In's entry point: the account last signed in on this device. */
public final class GoogleSignIn {
    /** The account last signed in on this device, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInHelper.lastAccount;
    }
}
