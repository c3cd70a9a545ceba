package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.e.c.r.b_2;

/**
 * Stand-in for the push messaging service, which is not rebuilt: each Intent the service is
 * started with is one delivered message, handed to a() as a b_2 made from the Intent's extras.
 */
public class FirebaseMessagingService extends Service {

    /** Receives one message. */
    public void a(b_2 message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            a(new b_2(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
