/*
 * Receives the result of the FCM instance-id task, stores a successful token in PushApi and
 * launches RegisterTokenJob on GlobalScope to send it to the server.
 */
package com.symenia.octofile;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;


import app.discovery.PushApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

final public class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {
    public static final FcmTokenListener INSTANCE;

    static {
        INSTANCE = new FcmTokenListener();
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        }
        // A failed task is dropped without retry, and a null result or token also leads to no
        // registration.
        if (!task.isSuccessful()) {
            return;
        }
        InstanceIdResult tokenResult = task.getResult();
        String token = tokenResult != null ? tokenResult.getToken() : null;
        if (token != null) {
            PushApi pushApi = PushApi.instance;
            pushApi.token = token;
            // Registration runs on a background dispatcher, not on the main-thread callback.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTokenJob(token, null));
        }
    }
}
