package com.google.android.gms.auth.api.signin;

import android.content.Context;

/** Stand-in for Google Sign-In's client; the work is in its short-named base h.c.a.c.b.a.d.b. */
public class GoogleSignInClient extends h.c.a.c.b.a.d.b {
    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        super(context, options);
    }
}
