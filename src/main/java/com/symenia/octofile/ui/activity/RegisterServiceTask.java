/*
 * Coroutine body that registers a network service announcement for the sending screen.
 * SendingActivity launches it on the global scope. create builds a fresh copy bound to the launch
 * scope and completion, and invoke runs that copy straight through invokeSuspend, because the body
 * never suspends.
 */
package com.symenia.octofile.ui.activity;



import app.discovery.ServiceRegistrar;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RegisterServiceTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final SendingActivity activity;
    public final ServiceRegistrar registration;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A null completion fails the Kotlin non-null check, which throws before the bare throw.
        if (continuation == null) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            throw null;
        } else {
            RegisterServiceTask task = new RegisterServiceTask(this.activity, this.registration, continuation);
            task.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) task;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure handed in by the coroutine machinery before doing any work.
        ResultKt.throwOnFailure(result);

        try {
            // Registration receives the activity, so the activity stays referenced until register
            // returns.
            this.registration.register(this.activity);
        } catch (Error error) {
            System.out.println(error);
        }

        return Unit.INSTANCE;
    }

    public RegisterServiceTask(SendingActivity activity, ServiceRegistrar registration, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.activity = activity;
        this.registration = registration;
    }

    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> continuation) {
        return ((RegisterServiceTask) (Object) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
