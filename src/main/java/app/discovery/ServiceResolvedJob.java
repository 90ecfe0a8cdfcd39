package app.discovery;

import android.net.nsd.NsdServiceInfo;

@t.o.j.a.e(c = "com.symenia.octofile.service.NetServiceBrowser$startResolveService$listener$1$onServiceResolved$1",
        f = "NetServiceBrowser.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceResolvedJob extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public j.a.u_2 scope;
    public final ResolveCallback resolveCallback;
    public final NsdServiceInfo info;

    // Builds a new job bound to the given completion and scope. The callback and info are shared
    // with this job.
    @Override
    public final t.o.d<t.l> d(Object value, t.o.d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            ServiceResolvedJob job = new ServiceResolvedJob(this.resolveCallback, this.info, completion);
            job.scope = (j.a.u_2) value;
            return (t.o.d) job;
        }
    }

    // Creates a bound copy and runs its body at once with t.l.a.
    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ServiceResolvedJob) (Object) this.d(value, (t.o.d) completion)).e(t.l.a);
    }

    @Override
    public final Object e(Object result) {
        // Reports through the callback's browser listener and names the callback's sender as the
        // source.
        o.j.b.h.K0(result);
        this.resolveCallback.browser.listener.onServiceResolved(this.resolveCallback.sender, this.info);
        return t.l.a;
    }

    public ServiceResolvedJob(ResolveCallback resolveCallback, NsdServiceInfo info, t.o.d completion) {
        super(2, completion);
        this.resolveCallback = resolveCallback;
        this.info = info;
    }
}
