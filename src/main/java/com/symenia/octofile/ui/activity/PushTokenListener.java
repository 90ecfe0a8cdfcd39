package com.symenia.octofile.ui.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.core.main.push.PushService;

/**
 * Holds no state, so the single INSTANCE is reused for every token request.
 */
public final class PushTokenListener<TResult> implements OnCompleteListener<InstanceIdResult> {

    public static final PushTokenListener INSTANCE = new PushTokenListener<>();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        String token = null;
        // Nothing is stored unless task.j() holds. A null result or a null token also leaves the
        // stored token unchanged.
        if (!task.j()) {
            return;
        }

        InstanceIdResult result = task.getResult();
        if (result != null) {
            token = result.a();
        }
        if (token != null) {
            PushService.defaultService.setToken(token);
        }
    }
}
