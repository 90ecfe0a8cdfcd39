package com.symenia.octofile.ui.activity;

import com.symenia.octofile.bean.ClipboardDataOuterClass;
import com.symenia.octofile.bean.ServiceMessageBean;
import com.symenia.octofile.bean.database.Equipment;

import j.a.u_2;

import java.util.List;

import app.discovery.ClipboardSender;
import app.discovery.PushApi;

import t.l;
import t.o.d;
import t.o.j.a.h;
import t.q.b.p_2;

public final class SendPushCoroutine extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final ServiceMessageBean message;
    public final String url;
    public final Equipment equipment;

    @Override
    public final d<l> d(Object value, d<?> continuation) {
        if (continuation == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            SendPushCoroutine coroutine = new SendPushCoroutine(this.message, this.url, this.equipment, continuation);
            coroutine.scope = (u_2) value;
            return (d<l>) (d) coroutine;
        }
    }

    @Override
    public final Object e(Object result) {
        o.j.b.h.K0(result);
        PushApi.client.sendMessage(this.message);
        List targets = o.j.b.h.o0(this.equipment);
        ClipboardSender.shared.send(this.url, targets, ClipboardDataOuterClass.ContentType.URL, PrintResultCallback.instance);
        return l.a;
    }

    public SendPushCoroutine(ServiceMessageBean message, String url, Equipment equipment, d continuation) {
        super(2, continuation);
        this.message = message;
        this.url = url;
        this.equipment = equipment;
    }

    @Override
    public final Object invoke(u_2 value, d<? super l> continuation) {
        return ((SendPushCoroutine) (Object) this.d(value, continuation)).e(l.a);
    }
}
