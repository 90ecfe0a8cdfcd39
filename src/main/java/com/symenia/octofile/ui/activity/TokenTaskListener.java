/*
 * Completion callback for the Firebase instance-id request. On success it takes the token from the
 * result and registers it with the push API. A failed task, a null result or a null token leaves
 * registration untouched.
 */
package com.symenia.octofile.ui.activity;


import app.discovery.PushApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import kotlin.jvm.internal.Intrinsics;

public final class TokenTaskListener implements OnCompleteListener<InstanceIdResult> {
    public static final TokenTaskListener instance = new TokenTaskListener();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        String registerToken = null;
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        }
        // A failed task returns before getResult, which would throw for a failed task.
        if (!task.isSuccessful()) {
            return;
        }
        InstanceIdResult tokenResult = task.getResult();
        if (tokenResult != null) {
            registerToken = tokenResult.getToken();
        }

        if (registerToken != null) {
            // Registers only a token that is present; there is no retry here.
            PushApi.instance.registerDevice(registerToken);
        }
    }
}
