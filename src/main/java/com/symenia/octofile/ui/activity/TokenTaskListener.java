package com.symenia.octofile.ui.activity;

import o.g.b.b.k.c;
import o.g.b.b.k.h;
import o.g.d.k.v_2;

import app.discovery.PushApi;

public final class TokenTaskListener<TResult> implements c<v_2> {
    public static final TokenTaskListener instance = new TokenTaskListener<>();

    @Override
    public final void b(h<v_2> task) {
        String registerToken = null;
        if (task == null) {
            t.q.c.h.h("task");
            throw null;
        }
        if (!task.j()) {
            return;
        }
        v_2 tokenResult = task.h();
        if (tokenResult != null) {
            registerToken = tokenResult.a();
        }

        if (registerToken != null) {
            PushApi.client.registerDevice(registerToken);
        }
    }
}
