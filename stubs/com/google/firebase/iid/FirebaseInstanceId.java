// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), not the real SDK: no
// server is asked. The push token is made here once (a random UUID) and kept in the app's
// "com.google.firebase.iid" preferences ("token"); the task that carries it is already complete.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = token();
        InstanceIdResult result = () -> token;
        return Tasks.forResult(result);
    }

    String token() {
        SharedPreferences preferences = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = preferences.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
