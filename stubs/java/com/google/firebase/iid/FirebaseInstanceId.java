package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import com.google.android.gms.tasks.TaskImpl;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: tokens are made on this device and kept in the default
 * app's SharedPreferences "instance_id".
 */
public class FirebaseInstanceId {
    public final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.instance);
    }

    private SharedPreferences preferences() {
        return app.context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    /** The token for a sender and scope, made once. */
    public Task<InstanceIdResult> getToken(String senderId, String scope) {
        String key = "token|" + senderId + "|" + scope;
        String token = preferences().getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences().edit().putString(key, token).apply();
        }
        TaskImpl<InstanceIdResult> task = new TaskImpl<>();
        task.setResult(new InstanceIdResult(token));
        return task;
    }

    /**
     * Subscribes to the topic of an "S!topic" operation at once; the stand-in sends no topic
     * messages, so no topic is kept.
     */
    public Task<Void> runTopicOperation(String operation) {
        TaskImpl<Void> task = new TaskImpl<>();
        task.setResult(null);
        return task;
    }
}
