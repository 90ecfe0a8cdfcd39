package app.discovery;

import android.net.nsd.NsdServiceInfo;

@t.o.j.a.e(c = "com.symenia.octofile.service.NetServiceBrowser$startResolveService$1",
        f = "NetServiceBrowser.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceResolveJob extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public j.a.u_2 scope;
    public final NetServiceBrowser browser;
    public final NetServiceBrowser sender;
    public final NsdServiceInfo info;

    // Builds a new job bound to the given completion and scope. The captured browser, sender and
    // info are shared with this job.
    @Override
    public final t.o.d<t.l> d(Object value, t.o.d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            ServiceResolveJob job = new ServiceResolveJob(this.browser, this.sender, this.info, completion);
            job.scope = (j.a.u_2) value;
            return (t.o.d) job;
        }
    }

    // Creates a bound copy and runs its body at once with t.l.a.
    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ServiceResolveJob) (Object) this.d(value, (t.o.d) completion)).e(t.l.a);
    }

    @Override
    public final Object e(Object result) {
        // Tells the listener that sender resolved info, then returns t.l.a.
        o.j.b.h.K0(result);
        this.browser.listener.onServiceResolved(this.sender, this.info);
        return t.l.a;
    }

    public ServiceResolveJob(NetServiceBrowser browser, NetServiceBrowser sender, NsdServiceInfo info, t.o.d completion) {
        super(2, completion);
        this.browser = browser;
        this.sender = sender;
        this.info = info;
    }
}
