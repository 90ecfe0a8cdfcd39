// Stand-in for FirebaseMessaging (com.google.firebase:firebase-messaging), not the real SDK: the auto-init
// flag is kept in the app's "com.google.firebase.messaging" preferences ("auto_init"); turning it on makes
// the push token at once, as auto-init does.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {
    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public void setAutoInitEnabled(boolean enable) {
        app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_init", enable).apply();
        if (enable) {
            FirebaseInstanceId.getInstance().getInstanceId();
        }
    }
}
