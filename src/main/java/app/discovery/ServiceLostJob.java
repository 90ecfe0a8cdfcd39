/*
 * Coroutine body that NetServiceBrowser.onServiceLost launches on GlobalScope to call the
 * listener's onServiceRemoved for one lost service. The captured browser supplies the listener,
 * sender is passed on as the reporting browser, and info is the lost service. The job never
 * suspends: create makes a fresh instance with the same captures for each run, and invokeSuspend
 * makes the single call.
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

@DebugMetadata(c = "com.symenia.octofile.service.NetServiceBrowser$onServiceLost$1",
        f = "NetServiceBrowser.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceLostJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final NetServiceBrowser browser;
    public final NetServiceBrowser sender;
    public final NsdServiceInfo info;

    // The coroutine machinery calls create for each launch, so the instance built in onServiceLost
    // with a null completion serves only as a template.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        } else {
            ServiceLostJob job = new ServiceLostJob(this.browser, this.sender, this.info, completion);
            job.scope = (CoroutineScope) value;
            return (Continuation) job;
        }
    }

    // Creates a bound copy and runs its body at once with Unit.INSTANCE.
    @Override
    public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
        return ((ServiceLostJob) (Object) this.create(value, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Tells the listener that sender lost info, then returns Unit.INSTANCE.
        ResultKt.throwOnFailure(result);
        // An exception from the listener ends the coroutine and goes to GlobalScope's default
        // handling, since the launch context installs no handler.
        this.browser.listener.onServiceRemoved(this.sender, this.info);
        return Unit.INSTANCE;
    }

    public ServiceLostJob(NetServiceBrowser browser, NetServiceBrowser sender, NsdServiceInfo info, Continuation completion) {
        // Arity 2 matches the scope and continuation parameters of invoke.
        super(2, completion);
        this.browser = browser;
        this.sender = sender;
        this.info = info;
    }
}
