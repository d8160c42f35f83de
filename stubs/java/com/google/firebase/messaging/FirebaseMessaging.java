package com.google.firebase.messaging;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.regex.Pattern;

/** Stand-in for Firebase messaging: topic operations go to the instance id. */
public class FirebaseMessaging {
    public static final Pattern b = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final FirebaseInstanceId a;

    private FirebaseMessaging(FirebaseInstanceId instanceId) {
        a = instanceId;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseInstanceId.getInstance());
    }
}
