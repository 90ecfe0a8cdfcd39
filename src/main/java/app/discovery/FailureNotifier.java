/*
 * Coroutine body that reports SendResult.Failed to a callback; send launches one each time
 * building or sending to a target throws. create returns a fresh instance bound to the given
 * completion and stores the value passed in as its scope. invoke chains create and invokeSuspend,
 * starting the body with Unit. The body never suspends, so it calls the callback once and
 * completes with Unit.
 */
package app.discovery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.symenia.octofile.service.ClipboardSender$send$5",
        f = "ClipboardSender.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FailureNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    // The callback passed to send; it is called with a single SendResult argument.
    public final Function1 callback;

    public FailureNotifier(Function1 callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure gets the incoming result before the callback runs.
        ResultKt.throwOnFailure(result);
        // Runs on whatever thread resumes this coroutine, which is the main dispatcher when send
        // launches it.
        this.callback.invoke(SendResult.Failed);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        } else {
            // Copies share the same callback, but each copy gets its own completion, so every run
            // is independent.
            FailureNotifier notifier = new FailureNotifier(this.callback, completion);
            notifier.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) notifier;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FailureNotifier) (Object) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
