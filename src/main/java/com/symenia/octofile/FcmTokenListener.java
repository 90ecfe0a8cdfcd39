package com.symenia.octofile;

import j.a.k0;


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
            t.q.c.h.h("task");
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
            PushApi placeholder = PushApi.nullInstance;
            PushApi config2 = PushApi.instance;
            config2.token = string;
            o.j.b.h.m0(k0.d, null, null, new RegisterTokenJob(string, null), 3, null);
        }
    }
}
