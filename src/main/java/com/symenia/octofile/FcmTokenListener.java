package com.symenia.octofile;

import j.a.k0;

import o.g.b.b.k.c;
import o.g.b.b.k.h;
import o.g.d.k.v_2;

import app.discovery.PushApi;

final public class FcmTokenListener<TResult> implements c<v_2> {
    public static final FcmTokenListener INSTANCE;

    static {
        INSTANCE = new FcmTokenListener<>();
    }

    @Override
    public final void b(h<v_2> task) {
        if (task == null) {
            t.q.c.h.h("task");
            throw null;
        }
        if (!task.j()) {
            return;
        }
        // A null result or null token is ignored. Otherwise the token is stored on PushApi before
        // the registration job is launched.
        v_2 tokenResult = task.h();
        String string = tokenResult != null ? tokenResult.a() : null;
        if (string != null) {
            PushApi placeholder = PushApi.nullInstance;
            PushApi config2 = PushApi.instance;
            config2.token = string;
            o.j.b.h.m0(k0.d, null, null, new RegisterTokenJob(string, null), 3, null);
        }
    }
}
