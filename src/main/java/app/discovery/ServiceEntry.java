/*
 * Serves HTTP on the constructor's port through NanoHTTPD. Each request goes to whatever resolver
 * sits in the public requestResolver field, and with none set every request gets 404. Resolvers
 * call serveFile to answer with a stream; it handles byte ranges and ETag checks, and closes the
 * stream when no body is sent.
 */
package app.discovery;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's local HTTP server. Each request goes to requestResolver; a request it does not match,
 * or resolves to null, gets 404.
 */
public class ServiceEntry extends NanoHTTPD {
    public ServiceResolver requestResolver;

    public ServiceEntry(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The field is read once into a local, so matches and resolve run on the same resolver
        // even if the field is replaced in between.
        ServiceResolver resolver = this.requestResolver;
        Response response = null;
        if (resolver != null && resolver.matches(this, session)) {
            response = resolver.resolve(this, session);
        }
        return response != null ? response : notFoundResponse();
    }

    /**
     * Streams len bytes of stream as mime. A "Range: bytes=from-to" header gets that part (206, or
     * 416 when it starts past the end); an If-None-Match header equal to eTag gets 304.
     */
    public Response serveFile(String uri, Map<String, String> headers, String mime, String eTag, InputStream stream, long len) {
        try {
            long from = -1;
            long to = -1;
            // NanoHTTPD keeps header names in lower case, hence the lower-case keys here and for
            // if-none-match.
            String range = headers.get("range");
            if (range != null && range.startsWith("bytes=")) {
                // The -1 limit keeps empty parts: "bytes=100-" gives ["100", ""], so to stays -1,
                // meaning up to the end.
                String[] bounds = range.substring(6).split("-", -1);
                try {
                    from = Long.parseLong(bounds[0].trim());
                    to = bounds[1].trim().isEmpty() ? -1 : Long.parseLong(bounds[1].trim());
                } catch (NumberFormatException ignored) {
                    // A start that does not parse, as in the suffix form "bytes=-500", leaves from
                    // at -1, so the ETag check or a full 200 answer follows.
                    from = -1;
                }
            }
            Response response;
            if (from >= 0 && len >= 0 && from >= len) {
                stream.close();
                response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + len);
            } else if (from >= 0 && len >= 0) {
                // For len 1000 and "bytes=100-", to becomes 999, the body is 900 bytes and
                // Content-Range reads bytes 100-999/1000.
                if (to < 0 || to >= len) {
                    to = len - 1;
                }
                long skipped = 0;
                // skip may move fewer bytes than asked, so it loops; a skip of zero ends the loop.
                while (skipped < from) {
                    long n = stream.skip(from - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, stream, to - from + 1);
                response.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + len);
            } else if (eTag.equals(headers.get("if-none-match"))) {
                stream.close();
                response = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mime, "");
            } else {
                response = newFixedLengthResponse(Response.Status.OK, mime, stream, len);
            }
            response.addHeader("Accept-Ranges", "bytes");
            response.addHeader("ETag", eTag);
            return response;
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
    }

    public static Response notFoundResponse() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}
