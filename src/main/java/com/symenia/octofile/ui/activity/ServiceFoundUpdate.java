package com.symenia.octofile.ui.activity;

import j.a.u_2;

import java.util.List;

import t.l;
import t.o.d;
import t.o.j.a.e;
import t.o.j.a.h;
import t.q.b.p_2;

@e(
        c = "com.symenia.octofile.ui.activity.ReceiveActivity$onServiceFound$2",
        f = "ReceiveActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceFoundUpdate extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 coroutineScope;

    public final ReceiveActivity activity;

    public final List list;

    @Override
    public final Object e(Object result) {
        o.j.b.h.K0(result);
        ReceiveActivity.getDevicesAdapter(this.activity).setDataList(list);
        return l.a;
    }

    @Override
    public final d<l> d(Object value, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            ServiceFoundUpdate task = new ServiceFoundUpdate(activity, list, completion);
            task.coroutineScope = (u_2) value;
            return (d<l>) (d) task;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ServiceFoundUpdate) (Object) this.d(p1, (d) p2)).e(l.a);
    }

    public ServiceFoundUpdate(ReceiveActivity activity, List list, d completion) {
        super(2, completion);
        this.activity = activity;
        this.list = list;
    }
}
