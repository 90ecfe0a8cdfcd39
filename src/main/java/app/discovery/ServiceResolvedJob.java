/*
 * Coroutine body that ResolveCallback.onServiceResolved launches on GlobalScope to report a
 * freshly resolved service to the listener. It holds the callback rather than the browser,
 * reaching the listener through the callback's browser and the reporting browser through its
 * sender. The job never suspends: create makes a fresh instance with the same captures for each
 * run, and invokeSuspend makes the single call.
 */
package app.discovery;

import android.net.nsd.NsdServiceInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.symenia.octofile.service.NetServiceBrowser$startResolveService$listener$1$onServiceResolved$1",
        f = "NetServiceBrowser.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceResolvedJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final ResolveCallback resolveCallback;
    public final NsdServiceInfo info;

    // The coroutine machinery calls create for each launch, so the instance built in
    // ResolveCallback with a null completion serves only as a template.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        } else {
            ServiceResolvedJob job = new ServiceResolvedJob(this.resolveCallback, this.info, completion);
            job.scope = (CoroutineScope) value;
            return (Continuation) job;
        }
    }

    // Creates a bound copy and runs its body at once with Unit.INSTANCE.
    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((ServiceResolvedJob) (Object) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value carries a failure; invoke always passes Unit.INSTANCE.
        ResultKt.throwOnFailure(result);
        // An exception from the listener ends the coroutine and goes to GlobalScope's default
        // handling, since the launch context installs no handler.
        this.resolveCallback.browser.listener.onServiceResolved(this.resolveCallback.sender, this.info);
        return Unit.INSTANCE;
    }

    public ServiceResolvedJob(ResolveCallback resolveCallback, NsdServiceInfo info, Continuation completion) {
        // Arity 2 matches the scope and continuation parameters of invoke.
        super(2, completion);
        this.resolveCallback = resolveCallback;
        this.info = info;
    }
}
