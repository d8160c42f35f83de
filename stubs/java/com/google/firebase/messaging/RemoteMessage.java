package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's RemoteMessage: a Bundle of the message's extras. */
public class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: the string extras other than "from" and "notification_body". */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("notification_body")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification payload, present when "notification_body" is. */
    public Notification getNotification() {
        String body = bundle.getString("notification_body");
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        public final String body;

        Notification(String body) {
            this.body = body;
        }
    }
}
