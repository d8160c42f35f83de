package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's helper: the sign-in intent, reading its result
 * (extra "account"), the last signed-in account and signing out.
 */
public class SignInHelper {
    public static final Logger logger = new Logger();

    public static GoogleSignInAccount lastAccount;

    /** The intent for the sign-in screen; the stand-in has no such screen, so it names none. */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent();
    }

    public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = (GoogleSignInAccount) data.getSerializableExtra("account");
        if (account == null) {
            return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        }
        lastAccount = account;
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }

    /** Signs out on this device. */
    public static void signOut(Context context) {
        lastAccount = null;
    }

    public static class Logger {
        public void d(String message) {
            Log.d("GoogleSignIn", message);
        }
    }
}
