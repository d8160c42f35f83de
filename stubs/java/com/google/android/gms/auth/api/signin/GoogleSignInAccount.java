package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for Google Sign-In's account: id, display name and server auth code. */
public class GoogleSignInAccount implements Serializable {
    public final String id;
    public final String displayName;
    public final String serverAuthCode;

    public GoogleSignInAccount(String id, String displayName, String serverAuthCode) {
        this.id = id;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }
}
