package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's switch map: implementation kind (b.b() - 1) to how the intent is built. */
public class SignInImplementations {
    /** Kind 1 builds the plain sign-in intent (case 2). */
    public static final int[] CASES = {2};
}
