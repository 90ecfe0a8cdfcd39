/*
 * Publishes one DNS-SD service through the system NsdManager and acts as its own
 * RegistrationListener. register builds an NsdServiceInfo from the constructor values and the
 * local host address, submits it, and keeps the manager. A stored manager makes later register
 * calls return false until unregister clears it or a failed registration does. unregister releases
 * the registration through the same listener object.
 */
package app.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceRegistrar implements NsdManager.RegistrationListener {
    /**
     * Non-null only between a submitted registration and either unregister or a failed
     * registration; register uses it to reject a second registration.
     */
    public NsdManager manager;
    public final String serviceName;
    public final String serviceType;
    public final int port;
    /**
     * May be null; each entry becomes one attribute of the published service.
     */
    public final Map<String, String> attributes;

    public ServiceRegistrar(
            String serviceName,
            String serviceType,
            int port,
            Map<String, String> attributes) {
        super();
        // Only serviceName is null-checked; serviceType and attributes are stored as given.
        if (serviceName == null) {
            Intrinsics.checkNotNullParameter(serviceName, "serviceName");
            throw null;
        } else {
            this.serviceName = serviceName;

            this.serviceType = serviceType;

            this.port = port;

            this.attributes = attributes;
        }
    }

    /**
     * Returns true once the request is submitted, not once it succeeds; the actual outcome arrives
     * later through the callbacks below.
     */
    public final boolean register(Context context) {
        try {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            } else if (this.manager == null) {
                Object systemService = context.getSystemService(Context.NSD_SERVICE);
                // If the system returns no NsdManager, register returns false and manager stays
                // null.
                NsdManager nsdManager = systemService instanceof NsdManager ? (NsdManager) systemService : null;
                if (nsdManager != null) {
                    NsdServiceInfo info = new NsdServiceInfo();
                    // getLocalHost can throw UnknownHostException; the catch below rethrows it
                    // unchanged.
                    InetAddress host = InetAddress.getLocalHost();
                    Intrinsics.checkNotNullExpressionValue(host, "host");
                    info.setServiceName(this.serviceName);
                    info.setServiceType(this.serviceType);
                    info.setHost(host);
                    info.setPort(this.port);
                    Map<String, String> attributes = this.attributes;
                    if (attributes != null) {
                        // Entries are copied one by one, in the map's iteration order.
                        for (Map.Entry<String, String> entry : attributes.entrySet()) {
                            info.setAttribute(entry.getKey(), entry.getValue());
                        }
                    }

                    nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, this);
                    // Assigned only after registerService returns, so if that call throws, manager
                    // stays null and register can be tried again.
                    this.manager = nsdManager;

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable thrown) {
            // Every throwable, including the exception for a null context, reaches the caller
            // unchanged; sneakyThrow itself throws, so this throw statement never completes
            // normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Without a stored manager, nothing is sent to the system; a second call does nothing.
     */
    public final void unregister() {
        NsdManager nsdManager = this.manager;
        if (nsdManager != null) {
            nsdManager.unregisterService(this);
        }

        // Cleared straight away instead of waiting for onServiceUnregistered, so register can be
        // called again immediately.
        this.manager = null;
    }

    /**
     * All four callbacks print the info. A failed registration also clears manager, so register
     * can run again and unregister has nothing to release.
     */
    @Override
    public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        System.out.println("NsdManager service info " + info);
        this.manager = null;
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo info) {
        System.out.println("NsdManager service info " + info);
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo info) {
        System.out.println("NsdManager service info " + info);
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
        System.out.println("NsdManager service info " + info);
    }

    // Rethrows checked exceptions (such as from getLocalHost) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave the method without being
        // declared.
        throw (T) thrown;
    }
}
