package h.c.a.c.b.a.d.d;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's helper (short name): the sign-in intent, reading its result
 * (extra "account"), the last signed-in account and signing out.
 */
public class i_2 {
    public static final Logger a = new Logger();

    public static GoogleSignInAccount lastAccount;

    /** The intent for the sign-in screen; the stand-in has no such screen, so it names none. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent();
    }

    public static GoogleSignInResult a(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = (GoogleSignInAccount) data.getSerializableExtra("account");
        if (account == null) {
            return new GoogleSignInResult(null, Status.h);
        }
        lastAccount = account;
        return new GoogleSignInResult(account, Status.f);
    }

    /** Signs out on this device. */
    public static void a(Context context) {
        lastAccount = null;
    }

    public static class Logger {
        public void a(String message) {
            Log.d("GoogleSignIn", message);
        }
    }
}
