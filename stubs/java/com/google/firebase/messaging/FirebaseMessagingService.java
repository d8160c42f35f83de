package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's messaging service: a plain Service handing a started intent to
 * a(String) for a new token (action "new_token", extra "token"), else to a(message) with its extras.
 */
public class FirebaseMessagingService extends Service {
    public void a(h.c.c.p.b message) {
    }

    public void a(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("new_token".equals(intent.getAction())) {
            a(intent.getStringExtra("token"));
        } else {
            a(new h.c.c.p.b(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
