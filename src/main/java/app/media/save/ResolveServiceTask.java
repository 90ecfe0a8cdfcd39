package app.media.save;

import android.net.nsd.NsdServiceInfo;

import app.discovery.WebServerClient;

import com.symenia.octofile.ui.activity.ReceiveActivity;
import com.symenia.octofile.ui.activity.ReceiveActivity.ServiceResolveListener;

import j.a.u_2;

import java.net.InetAddress;
import java.net.URL;

import t.l;
import t.o.d;
import t.o.j.a.e;
import t.o.j.a.h;
import t.q.b.p_2;

@e(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onCreate$3$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
public final class ResolveServiceTask extends h implements p_2<u_2, d<? super l>, Object> {
    public u_2 scope;
    public final ServiceResolveListener holder;
    public final NsdServiceInfo serviceInfo;

    @Override
    public final d<l> d(Object obj, d<?> completion) {
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        }
        ResolveServiceTask resolveServiceTask = new ResolveServiceTask(this.holder, this.serviceInfo, completion);
        resolveServiceTask.scope = (u_2) obj;
        return (d<l>) (d) resolveServiceTask;
    }

    @Override
    public final Object invoke(u_2 receiver, d<? super l> completion) {
        return ((ResolveServiceTask) (Object) d(receiver, completion)).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
        try {
            o.j.b.h.K0(obj);
            InetAddress host = this.serviceInfo.getHost();
            t.q.c.h.b(host, "service.host");
            this.holder.activity.webServerClient = new WebServerClient(new URL("http", host.getHostName(), this.serviceInfo.getPort(), ""));
            ReceiveActivity receiveActivity = this.holder.activity;
            WebServerClient webServerClient = receiveActivity.webServerClient;
            if (webServerClient != null) {
                // Passes null as the input, unlike the dialog path, which passes the text the user
                // typed.
                webServerClient.fetchTasks(null, receiveActivity);
            }
            return l.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ResolveServiceTask(ServiceResolveListener serviceResolveListener, NsdServiceInfo nsdServiceInfo, d completion) {
        super(2, completion);
        this.holder = serviceResolveListener;
        this.serviceInfo = nsdServiceInfo;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
