/*
 * Receives the outcome of one NsdManager resolve request made by NetServiceBrowser.addService. A
 * resolved service is stored in the browser's map and reported to the listener through a
 * ServiceResolvedJob. A failure is retried only when the error says another resolve is still
 * active.
 */
package app.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.symenia.octofile.bean.NsdServiceInfoBean;

import com.symenia.octofile.util.AppHelpers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.Date;

public final class ResolveCallback implements NsdManager.ResolveListener {
    public final NetServiceBrowser browser;
    public final NetServiceBrowser sender;

    @Override
    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
        // Try resolving again.
        if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
            // addService issues resolveService again while info has no host; any other error code
            // drops the service without notice.
            this.browser.addService(info);
        }

    }

    @Override
    public void onServiceResolved(NsdServiceInfo info) {
        if (info != null) {
            String serviceName = AppHelpers.serviceKey(info);
            // Same key as addService and onServiceLost, with a fresh timestamp, so an earlier
            // entry is replaced.
            this.browser.services.put(serviceName, new NsdServiceInfoBean((new Date()).getTime(), info));
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceResolvedJob(this, info, null));
            System.out.println("NsdManager type: " + info);
        }
    }

    public ResolveCallback(NetServiceBrowser browser, NetServiceBrowser sender) {
        this.browser = browser;
        this.sender = sender;
    }

}
