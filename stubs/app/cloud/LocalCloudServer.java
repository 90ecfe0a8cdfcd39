package app.cloud;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud API (https://api.service.example/r/: event, register, feedback) and
 * push API (https://push-api.example/r/: register, send): one small local HTTP server (NanoHTTPD)
 * that answers as the app's code expects and keeps every request it was sent. The cloud API lives
 * under cloudUrl() ("/api/r/"), the push API under pushUrl() ("/push/r/"); the app reaches them when
 * the system properties octofile.cloud.url and octofile.push.url hold those URLs.
 *
 * Each endpoint takes a JSON object body holding the keys the app sends: a body that is no JSON
 * object or lacks one answers 400, an unknown path 404. The app only tells success (2xx) from
 * failure. push/register keeps the token of each device uuid; push/send answers with the token of
 * the addressed device, or 404 when that device never registered. The push messages themselves are
 * not delivered: the run hands them to the app's messaging service, as the push host would.
 */
public final class LocalCloudServer extends NanoHTTPD {
    /** One request as the server received it. */
    public static final class Received {
        public final String path;
        public final String body;

        Received(String path, String body) {
            this.path = path;
            this.body = body;
        }

        public JSONObject json() throws JSONException {
            return new JSONObject(body);
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private static final Map<String, String[]> REQUIRED_KEYS = new HashMap<>();

    static {
        REQUIRED_KEYS.put("/api/r/event", new String[]{"uuid", "key"});
        REQUIRED_KEYS.put("/api/r/register", new String[]{"uuid", "token"});
        REQUIRED_KEYS.put("/api/r/feedback", new String[]{"uuid", "content"});
        REQUIRED_KEYS.put("/push/r/register", new String[]{"uuid", "token"});
        REQUIRED_KEYS.put("/push/r/send", new String[]{"uuid", "title", "content"});
    }

    private final List<Received> received = new ArrayList<>();
    /** Push tokens by device uuid, from push/register. */
    private final Map<String, String> pushTokens = new HashMap<>();

    /** A server on 127.0.0.1 and the given port; 0 takes a free one. */
    public LocalCloudServer(int port) {
        super("127.0.0.1", port);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static LocalCloudServer startLocal() throws IOException {
        LocalCloudServer server = new LocalCloudServer(0);
        server.start(SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** Stands for https://api.service.example/r/. */
    public String cloudUrl() {
        return baseUrl() + "/api/r/";
    }

    /** Stands for https://push-api.example/r/. */
    public String pushUrl() {
        return baseUrl() + "/push/r/";
    }

    /** A copy of the requests received so far, in order. */
    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * The index-th request (0 = first) received on path, waiting up to timeoutMillis for it;
     * null if it has not come by then.
     */
    public Received await(String path, int index, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                int seen = 0;
                for (Received request : received) {
                    if (request.path.equals(path) && seen++ == index) {
                        return request;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        String body;
        try {
            body = readBody(session);
        } catch (IOException e) {
            return answer(Response.Status.BAD_REQUEST, "error", "unreadable body");
        }
        synchronized (received) {
            received.add(new Received(path, body));
            received.notifyAll();
        }
        String[] keys = REQUIRED_KEYS.get(path);
        if (keys == null || session.getMethod() != Method.POST) {
            return answer(Response.Status.NOT_FOUND, "error", "no endpoint " + session.getMethod() + " " + path);
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            return answer(Response.Status.BAD_REQUEST, "error", "body is no JSON object");
        }
        for (String key : keys) {
            if (!json.has(key)) {
                return answer(Response.Status.BAD_REQUEST, "error", "missing " + key);
            }
        }
        String uuid = json.optString("uuid");
        if (path.equals("/push/r/register")) {
            synchronized (pushTokens) {
                pushTokens.put(uuid, json.optString("token"));
            }
        } else if (path.equals("/push/r/send")) {
            String token;
            synchronized (pushTokens) {
                token = pushTokens.get(uuid);
            }
            if (token == null) {
                return answer(Response.Status.NOT_FOUND, "error", "device " + uuid + " is not registered");
            }
            return answer(Response.Status.OK, "token", token);
        }
        return answer(Response.Status.OK, "uuid", uuid);
    }

    private static String readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        byte[] bytes = new byte[length == null ? 0 : Integer.parseInt(length.trim())];
        InputStream in = session.getInputStream();
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                throw new IOException("body ends early");
            }
            read += n;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Response answer(Response.Status status, String key, String value) {
        String json;
        try {
            json = new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return newFixedLengthResponse(status, "application/json", json);
    }
}
