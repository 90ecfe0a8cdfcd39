package app.discovery;

import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Dns;

/**
 * Host lookup that falls back to cached discovered services when the regular lookup Dns.SYSTEM
 * finds nothing.
 */
public final class HostResolver implements Dns {
    public static List<NsdServiceInfo> cachedServices = new ArrayList();
    /**
     * When false, an empty regular result is returned as is.
     */
    public static boolean useCache = true;
    public static final HostResolver instance = new HostResolver();

    @Override
    public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
        if (hostname == null) {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            throw null;
        }
        List addresses;
        try {
            addresses = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException unknown) {
            // The system knows no such host: the discovered services below may.
            addresses = new ArrayList();
        }
        // A non-empty regular result always wins over the cache.
        if (addresses.size() > 0) {
            return addresses;
        } else if (!useCache) {
            return addresses;
        } else {
            // Every cached service must carry a host, because each host is checked through
            // Intrinsics.checkNotNullExpressionValue before use.
            Iterable services = HostResolver.cachedServices;
            Collection matching = new ArrayList();
            Iterator iterator = services.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                NsdServiceInfo service = (NsdServiceInfo) element;
                InetAddress host = service.getHost();
                Intrinsics.checkNotNullExpressionValue(host, "it.host");
                String serviceHostName = host.getHostName();
                Intrinsics.checkNotNullExpressionValue(serviceHostName, "serviceHostName");
                // Keeps the services whose host name passes StringsKt.contains against the requested
                // hostname.
                if (StringsKt.contains(serviceHostName, hostname, false)) {
                    matching.add(element);
                }
            }

            Iterable matchingServices = matching;
            Collection hosts = new ArrayList();
            iterator = matchingServices.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                NsdServiceInfo info = (NsdServiceInfo) item;
                InetAddress infoHost = info.getHost();
                Intrinsics.checkNotNullExpressionValue(infoHost, "it.host");
                hosts.add(infoHost);
            }

            List hostList = (List) hosts;
            // If nothing in the cache matches, the empty regular result is returned.
            return hostList.size() > 0 ? hostList : addresses;
        }
    }
}
