/*
 * Coroutine body that runs after a network service has been resolved. It builds an HTTP base URL
 * from the service's host name and port, stores a new WebServerClient on that URL as the
 * activity's server session, and asks that session to fetch tasks with no input. It has no
 * suspension points, so invokeSuspend finishes in one pass, and any exception, including checked
 * ones from the URL constructor, leaves unchanged through sneakyThrow. create and invoke copy the
 * task with the same listener and service info before running it.
 */
package app.media.save;

import android.net.nsd.NsdServiceInfo;

import app.discovery.WebServerClient;

import com.symenia.octofile.ui.activity.ReceiveActivity;
import com.symenia.octofile.ui.activity.ReceiveActivity.ServiceResolveListener;


import java.net.InetAddress;
import java.net.URL;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


@DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onCreate$3$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
public final class ResolveServiceTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final ServiceResolveListener holder;
    public final NsdServiceInfo serviceInfo;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        ResolveServiceTask resolveServiceTask = new ResolveServiceTask(this.holder, this.serviceInfo, completion);
        resolveServiceTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) resolveServiceTask;
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((ResolveServiceTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            InetAddress host = this.serviceInfo.getHost();
            // A service with no host fails this null check, before the activity's session is
            // replaced.
            Intrinsics.checkNotNullExpressionValue(host, "service.host");
            // For host name H and port 8080 the URL has the http scheme, host H, port 8080 and an
            // empty file part; the new session replaces any earlier one on the activity.
            this.holder.activity.serverSession = new WebServerClient(new URL("http", host.getHostName(), this.serviceInfo.getPort(), ""));
            ReceiveActivity receiveActivity = this.holder.activity;
            // The field is read back into a local so the null check and the call share one
            // reference.
            WebServerClient webServerClient = receiveActivity.serverSession;
            if (webServerClient != null) {
                // Passing null asks for tasks without a typed value, unlike InputConfirmListener,
                // which passes the text the user entered.
                webServerClient.fetchTasks(null, receiveActivity);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ResolveServiceTask(ServiceResolveListener serviceResolveListener, NsdServiceInfo nsdServiceInfo, Continuation completion) {
        super(2, completion);
        this.holder = serviceResolveListener;
        this.serviceInfo = nsdServiceInfo;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
