/*
 * Coroutine body that notifies one target device that files are ready to fetch. It sends a push
 * message through the push API, then sends the connect URL to the same device as URL-typed
 * clipboard content. SendingActivity launches it on the global scope with a message that already
 * carries that URL. create copies the captured message, URL and device into a new instance for
 * each launch, and invoke runs the body directly, because nothing in it suspends.
 */
package com.symenia.octofile.ui.activity;

import com.symenia.octofile.bean.ClipboardDataOuterClass;
import com.symenia.octofile.bean.ServiceMessageBean;
import com.symenia.octofile.bean.database.Equipment;


import java.util.List;

import app.discovery.ClipboardSender;
import app.discovery.PushApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


public final class SendPushCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final ServiceMessageBean message;
    public final String url;
    public final Equipment equipment;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        if (continuation == null) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            throw null;
        } else {
            // Each new instance gets the same captured message, URL and device; only the scope and
            // completion differ.
            SendPushCoroutine coroutine = new SendPushCoroutine(this.message, this.url, this.equipment, continuation);
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in by the coroutine machinery before anything is sent.
        ResultKt.throwOnFailure(result);
        // The push goes first; if it throws, the clipboard send below is skipped.
        PushApi.instance.sendMessage(this.message);
        // The clipboard sender takes a list of targets, so a one-element list addresses only this
        // device.
        List targets = CollectionsKt.listOf(this.equipment);
        // The outcome is only printed to standard output by PrintResultCallback; nothing here
        // reacts to a failed send.
        ClipboardSender.INSTANCE.send(this.url, targets, ClipboardDataOuterClass.ContentType.URL, PrintResultCallback.instance);
        return Unit.INSTANCE;
    }

    public SendPushCoroutine(ServiceMessageBean message, String url, Equipment equipment, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.message = message;
        this.url = url;
        this.equipment = equipment;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> continuation) {
        return ((SendPushCoroutine) (Object) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
