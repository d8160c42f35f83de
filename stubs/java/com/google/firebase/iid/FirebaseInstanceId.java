package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import h.c.a.c.k.c0;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: tokens are made on this device and kept in the default
 * app's SharedPreferences "instance_id".
 */
public class FirebaseInstanceId {
    public final FirebaseApp b;

    private FirebaseInstanceId(FirebaseApp app) {
        b = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.instance);
    }

    private SharedPreferences preferences() {
        return b.context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    /** The token for a sender and scope, made once. */
    public Task<InstanceIdResult> a(String senderId, String scope) {
        String key = "token|" + senderId + "|" + scope;
        String token = preferences().getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences().edit().putString(key, token).apply();
        }
        c0<InstanceIdResult> task = new c0<>();
        task.b(new InstanceIdResult(token));
        return task;
    }

    /**
     * Subscribes to the topic of an "S!topic" operation at once; the stand-in sends no topic
     * messages, so no topic is kept.
     */
    public Task<Void> a(String operation) {
        c0<Void> task = new c0<>();
        task.b(null);
        return task;
    }
}
