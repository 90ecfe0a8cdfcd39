// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not the real SDK: nothing is
// sent anywhere; the user id is kept in the app's "com.google.firebase.analytics" preferences ("user_id"),
// and logged events go to the device log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public void setUserId(String id) {
        context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE).edit()
                .putString("user_id", id).apply();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
