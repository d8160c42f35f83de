package com.google.android.gms.auth.api.signin;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Google Sign-In's options: the scopes asked for and the server client id. */
public class GoogleSignInOptions implements Serializable {
    public static final String SCOPE_EMAIL = "email";
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton("profile"), null);

    public final Set<String> scopes;
    public final String serverClientId;

    private GoogleSignInOptions(Set<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        public final Set<String> scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        /** Asks for a server auth code for this server client id. */
        public void requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(scopes), serverClientId);
        }
    }
}
