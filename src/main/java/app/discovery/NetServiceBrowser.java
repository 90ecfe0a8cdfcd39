/*
 * Browses the network for DNS-SD services of one type through Android's NsdManager and keeps each
 * service seen in an insertion-ordered map, stamped with the time it was stored. startDiscovery
 * registers the browser itself as the discovery listener. Found services pass through addService,
 * which stores those that already have a host and sends the rest to ResolveCallback for
 * resolution. Stores and removals are reported to the NetServiceListener from coroutines launched
 * on GlobalScope, so the listener runs on the Dispatchers.Default pool rather than on the NSD
 * callback thread. getSortedServices reads the map back, oldest first.
 */
package app.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.symenia.octofile.bean.NsdServiceInfoBean;

import com.symenia.octofile.util.AppHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Network service browser.
 */
public final class NetServiceBrowser implements NsdManager.DiscoveryListener {
    public final NetServiceListener listener;
    public final String serviceType;
    /**
     * Known services keyed by the name AppHelpers.serviceKey derives from the info. Adding, resolving
     * and losing a service must all use that same key.
     */
    public final Map<String, NsdServiceInfoBean> services;
    public NsdManager nsdManager;
    /**
     * True from the moment discovery is requested until the system reports it stopped or failed to
     * start; startDiscovery reads it to avoid registering twice.
     */
    public boolean discovering;

    /**
     * Returns true only when this call obtains the NsdManager and starts discovery. A restart
     * through the cached manager, a call while already discovering, or a context without an NSD
     * service all return false.
     */
    public final boolean startDiscovery(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (this.nsdManager != null) {
            if (this.discovering) {
                return false;
            } else {
                this.discovering = true;
                // The browser itself is the discovery listener.
                this.nsdManager.discoverServices(this.serviceType, NsdManager.PROTOCOL_DNS_SD, this);
                return false;
            }
        } else {
            // If the context yields no NsdManager, nsdManager stays null, and addService then has
            // nothing to resolve services with.
            Object systemService = context.getSystemService(Context.NSD_SERVICE);
            if (systemService instanceof NsdManager) {
                NsdManager manager = (NsdManager) systemService;
                manager.discoverServices(this.serviceType, NsdManager.PROTOCOL_DNS_SD, this);
                this.discovering = true;
                this.nsdManager = manager;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Copies the bean values, sorts them with DateComparator and returns their NsdServiceInfo in
     * that order. An empty result is replaced by the empty list.
     */
    public final List<NsdServiceInfo> getSortedServices() {
        Iterable entries = this.services.entrySet();
        Collection values = new ArrayList(this.services.size());
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Map.Entry entry = (Map.Entry) item;
            NsdServiceInfoBean bean = (NsdServiceInfoBean) entry.getValue();
            values.add(bean);
        }

        // Ascending by stored time: if A is stored at 1000 ms, B at 2000 ms and A is stored again
        // at 3000 ms, the result is B then A.
        Iterable sorted = CollectionsKt.sortedWith(values, new DateComparator());
        Collection serviceInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        iterator = sorted.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            NsdServiceInfoBean bean = (NsdServiceInfoBean) item;
            serviceInfos.add(bean.getServiceInfo());
        }

        List result = (List) serviceInfos;
        // A non-empty result is a new ArrayList, but the empty case is Kotlin's shared read-only
        // EmptyList, so callers must not modify the returned list.
        return result.size() > 0 ? result : kotlin.collections.EmptyList.INSTANCE;
    }

    public final void addService(NsdServiceInfo info) {
        // A null info, or one without a host, takes the resolve path; nothing happens on that path
        // when startDiscovery has not set nsdManager.
        if ((info != null ? info.getHost() : null) == null) {
            // Browser and sender are both this browser, so the later listener call names it as the
            // source.
            ResolveCallback resolveCallback = new ResolveCallback(this, this);
            NsdManager manager = this.nsdManager;
            if (manager != null) {
                manager.resolveService(info, resolveCallback);
            }
        } else {
            String serviceName = AppHelpers.serviceKey(info);
            // Storing under an existing key replaces the bean and its timestamp, which moves the
            // service later in getSortedServices.
            this.services.put(serviceName, new NsdServiceInfoBean((new Date()).getTime(), info));
            // The listener hears onServiceResolved on the Dispatchers.Default pool, not on this
            // callback's thread.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceResolveJob(this, this, info, null));
        }
    }

    public void onDiscoveryStarted(String type) {
        System.out.println("NsdManager type: " + type);
    }

    /**
     * Clearing the flag lets a later startDiscovery call start discovery again through the cached
     * manager.
     */
    public void onDiscoveryStopped(String type) {
        System.out.println("NsdManager type: " + type);
        this.discovering = false;
    }

    /**
     * Only the type is printed and the error code is dropped; clearing the flag allows another
     * startDiscovery attempt.
     */
    public void onStartDiscoveryFailed(String type, int errorCode) {
        System.out.println("NsdManager type: " + type);
        this.discovering = false;
    }

    /**
     * Leaves discovering set, so startDiscovery still treats discovery as running.
     */
    public void onStopDiscoveryFailed(String type, int errorCode) {
        System.out.println("NsdManager type: " + type);
    }

    public void onServiceFound(NsdServiceInfo info) {
        // Prints the browser's own service type, not the found info.
        System.out.println("NsdManager type: " + this.serviceType);
        this.addService(info);
    }

    public void onServiceLost(NsdServiceInfo info) {
        if (info != null) {
            String serviceName = AppHelpers.serviceKey(info);
            // Uses the same key as addService; onServiceRemoved is still sent when no entry was
            // stored under that key.
            this.services.remove(serviceName);
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceLostJob(this, this, info, null));
            System.out.println("NsdManager type: " + info);
        }
    }

    /**
     * The map starts empty, and nsdManager stays null until startDiscovery finds one.
     */
    public NetServiceBrowser(String serviceType, NetServiceListener listener) {
        this.serviceType = serviceType;
        this.listener = listener;
        this.services = new LinkedHashMap();
    }

}
