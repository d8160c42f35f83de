package com.google.android.gms.auth.api.signin;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Google Sign-In's options: the scopes asked for and the server client id. */
public class GoogleSignInOptions implements Serializable {
    public static final String l = "email";
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton("profile"), null);
    public static final GoogleSignInOptions p = DEFAULT_SIGN_IN;

    public final Set<String> scopes;
    public final String serverClientId;

    private GoogleSignInOptions(Set<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public static class a {
        public final Set<String> a;
        private String serverClientId;

        public a(GoogleSignInOptions options) {
            a = new HashSet<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        /** Asks for a server auth code for this server client id. */
        public void a(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(new HashSet<>(a), serverClientId);
        }
    }

    public static class Builder extends a {
        public Builder(GoogleSignInOptions options) {
            super(options);
        }

        public GoogleSignInOptions build() {
            return a();
        }
    }
}
