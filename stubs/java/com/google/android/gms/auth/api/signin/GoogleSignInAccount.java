package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for Google Sign-In's account: id, display name and server auth code. */
public class GoogleSignInAccount implements Serializable {
    public final String c_3;
    public final String f;
    public final String h_4;

    public GoogleSignInAccount(String id, String displayName, String serverAuthCode) {
        c_3 = id;
        f = displayName;
        h_4 = serverAuthCode;
    }
}
