package com.symenia.octofile.ui.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.discovery.PushApi;

/**
 * Holds no state, so the single INSTANCE is reused for every token request.
 */
public final class PushTokenListener implements OnCompleteListener<InstanceIdResult> {

    public static final PushTokenListener INSTANCE = new PushTokenListener();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        String token = null;
        // Nothing is stored unless the task is successful. A null result or a null token also leaves the
        // stored token unchanged.
        if (!task.isSuccessful()) {
            return;
        }

        InstanceIdResult result = task.getResult();
        if (result != null) {
            token = result.getToken();
        }
        if (token != null) {
            PushApi.instance.token = token;
        }
    }
}
