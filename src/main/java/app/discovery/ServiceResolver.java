package app.discovery;

import fi.iki.elonen.NanoHTTPD;

/**
 * Pairs a test and a resolution for a ServiceEntry against an IHTTPSession input.
 */
public interface ServiceResolver {
    boolean matches(ServiceEntry entry, NanoHTTPD.IHTTPSession input);

    NanoHTTPD.Response resolve(ServiceEntry entry, NanoHTTPD.IHTTPSession input);
}
