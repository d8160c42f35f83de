package h.c.a.c.b.a.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import h.c.a.c.d.l.e;

/** Stand-in for Google Sign-In's client (short name): its context, options and API client. */
public class b {
    public final Context a_4;
    public final GoogleSignInOptions c;
    public final e g_4 = new e();

    public b(Context context, GoogleSignInOptions options) {
        a_4 = context;
        c = options;
    }

    /** The implementation kind: 1, signing in through the sign-in intent, is the only one here. */
    public int b() {
        return 1;
    }
}
