package h.c.c.l;

import com.google.firebase.FirebaseApp;

/** Stand-in for Firebase's sender id lookup: the app's package name stands for the sender. */
public class t {
    public static String a(FirebaseApp app) {
        return app.context.getPackageName();
    }
}
