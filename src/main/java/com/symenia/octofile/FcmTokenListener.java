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

final public class FcmTokenListener<TResult> implements OnCompleteListener<InstanceIdResult> {
    public static final FcmTokenListener INSTANCE;

    static {
        INSTANCE = new FcmTokenListener<>();
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        }
        if (!task.isSuccessful()) {
            return;
        }
        // A null result or null token is ignored. Otherwise the token is stored on PushApi before
        // the registration job is launched.
        InstanceIdResult tokenResult = task.getResult();
        String string = tokenResult != null ? tokenResult.getToken() : null;
        if (string != null) {
            PushApi config2 = PushApi.instance;
            config2.token = string;
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTokenJob(string, null));
        }
    }
}
