/*
 * Callbacks a NetServiceBrowser uses, from coroutine jobs, to report services resolved or removed.
 */
package app.discovery;

import android.net.nsd.NsdServiceInfo;

public interface NetServiceListener {
    void onServiceRemoved(NetServiceBrowser browser, NsdServiceInfo info);

    void onServiceResolved(NetServiceBrowser browser, NsdServiceInfo info);
}
