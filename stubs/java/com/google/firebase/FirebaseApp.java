package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's app: the default app holds the application context. */
public class FirebaseApp {
    public static FirebaseApp instance;

    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static void initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
    }
}
