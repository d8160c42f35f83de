package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

/** Stand-in for Firebase's sender id lookup: the app's package name stands for the sender. */
public class Metadata {
    public static String getDefaultSenderId(FirebaseApp app) {
        return app.context.getPackageName();
    }
}
