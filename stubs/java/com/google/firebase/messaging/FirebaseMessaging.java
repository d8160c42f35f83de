package com.google.firebase.messaging;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.regex.Pattern;

/** Stand-in for Firebase messaging: topic operations go to the instance id. */
public class FirebaseMessaging {
    public static final Pattern TOPIC_NAME_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final FirebaseInstanceId instanceId;

    private FirebaseMessaging(FirebaseInstanceId instanceId) {
        this.instanceId = instanceId;
    }

    public static FirebaseMessaging getInstance() {
        // Makes a new object on each call, unlike Firebase's single shared instance.
        return new FirebaseMessaging(FirebaseInstanceId.getInstance());
    }
}
