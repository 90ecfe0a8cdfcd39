package com.symenia.octofile.ui.activity;

import j.a.u_2;

import t.l;
import t.o.d;
import t.o.j.a.h;
import t.q.b.p_2;

import app.discovery.ServiceRegistrar;

public final class RegisterServiceTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final SendingActivity activity;
    public final ServiceRegistrar registration;

    @Override
    public final d<l> d(Object value, d<?> continuation) {
        if (continuation == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            RegisterServiceTask task = new RegisterServiceTask(this.activity, this.registration, continuation);
            task.scope = (u_2) value;
            return (d<l>) (d) task;
        }
    }

    @Override
    public final Object e(Object result) {
        o.j.b.h.K0(result);

        try {
            this.registration.register(this.activity);
        } catch (Error error) {
            System.out.println(error);
        }

        return l.a;
    }

    public RegisterServiceTask(SendingActivity activity, ServiceRegistrar registration, d continuation) {
        super(2, continuation);
        this.activity = activity;
        this.registration = registration;
    }

    @Override
    public final Object invoke(u_2 value, d<? super l> continuation) {
        return ((RegisterServiceTask) (Object) this.d(value, continuation)).e(l.a);
    }
}
