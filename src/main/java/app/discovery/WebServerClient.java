/*
 * Talks to a device's web server in three chained GET calls: fetchTasks sends bind, a successful
 * bind reply triggers task, and a successful task reply triggers getFiles, after which a Task or
 * an error reaches the TaskListener. Each call is enqueued on the shared OkHttpClient, so every
 * step after the first runs on OkHttp's callback threads. Each Callback class turns an HTTP
 * outcome into a response bean, with failures given code 1, and passes it to a handler; handlers
 * either enqueue the next call or report to the listener.
 */
package app.discovery;

import com.symenia.octofile.bean.WebServerBindResponseBean;
import com.symenia.octofile.bean.WebServerFilesResponseBean;
import com.symenia.octofile.bean.WebServerTaskResponseBean;
import com.symenia.octofile.bean.database.Equipment;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;


public final class WebServerClient {
    /**
     * Base address; only its protocol, host and port are used to build request URLs.
     */
    public final URL url;
    /**
     * Shared by all three calls of a chain, so they all use the same connection settings.
     */
    public final OkHttpClient client;

    /**
     * Every request made through client goes straight to the host, with no proxy, and through
     * HostResolver.instance.
     */
    public WebServerClient(URL url) {
        this.url = url;
        // Connect directly, without a proxy
        this.client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).dns(HostResolver.instance).build();
    }

    /**
     * Turns a bind call's outcome into a WebServerBindResponseBean; TaskCallback and FilesCallback
     * repeat this shape for their own bean types.
     */
    public static final class BindCallback implements Callback {
        public final Function1<WebServerBindResponseBean, Unit> handler;

        public BindCallback(Function1<? super WebServerBindResponseBean, Unit> handler) {
            // The wildcard is narrowed so handler can be invoked with the bean; it only ever
            // receives beans of this type.
            this.handler = (Function1<WebServerBindResponseBean, Unit>) handler;
        }

        /**
         * Any failure here reports code 1 with "Request Failed": when the response is not successful, when there is
         * no body, or when the body yields null text. Exceptions from reading or parsing the body,
         * or thrown by the handler itself, leave this method instead of reaching the handler.
         */
        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    String json = null;
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body and closes it, so only the unsuccessful
                        // branch needs an explicit close.
                        json = body.string();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerBindResponseBean(1, "Request Failed", null));
                    } else {
                        // A fresh Gson per reply; the server's own success flag, code and message
                        // come from the JSON, so an HTTP 200 can still carry a failure that the
                        // handler reports.
                        WebServerBindResponseBean resp = new Gson().fromJson(json, WebServerBindResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    response.close();
                    this.handler.invoke(new WebServerBindResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Transport errors such as no connection or a timeout reach the handler as code 1 with
            // the exception's message, or an empty message when it has none.
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            handler.invoke(new WebServerBindResponseBean(1, message, null));
        }

        // Rethrows checked exceptions from reading the body without declaring them
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class TaskCallback implements Callback {
        public final Function1<WebServerTaskResponseBean, Unit> handler;

        public TaskCallback(Function1<? super WebServerTaskResponseBean, Unit> handler) {
            this.handler = (Function1<WebServerTaskResponseBean, Unit>) handler;
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    String json = null;
                    ResponseBody body = response.body();
                    if (body != null) {
                        json = body.string();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerTaskResponseBean(1, "Request Failed", null));
                    } else {
                        WebServerTaskResponseBean resp = new Gson().fromJson(json, WebServerTaskResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    response.close();
                    this.handler.invoke(new WebServerTaskResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            handler.invoke(new WebServerTaskResponseBean(1, message, null));
        }

        // Rethrows checked exceptions from reading the body without declaring them
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class FilesCallback implements Callback {
        public final Function1<WebServerFilesResponseBean, Unit> handler;

        public FilesCallback(Function1<? super WebServerFilesResponseBean, Unit> handler) {
            this.handler = (Function1<WebServerFilesResponseBean, Unit>) handler;
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    String json = null;
                    ResponseBody body = response.body();
                    if (body != null) {
                        json = body.string();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerFilesResponseBean(1, "Request Failed", null));
                    } else {
                        WebServerFilesResponseBean resp = new Gson().fromJson(json, WebServerFilesResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    response.close();
                    this.handler.invoke(new WebServerFilesResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            String message = e.getLocalizedMessage();
            if (message == null) {
                message = "";
            }
            handler.invoke(new WebServerFilesResponseBean(1, message, null));
        }

        // Rethrows checked exceptions from reading the body without declaring them
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Starts the chain and returns at once; the result arrives later through listener. password
     * may be null: bind and the later calls send an empty string, while the Task gets the
     * original, possibly null, value.
     */
    public final void fetchTasks(String password, TaskListener listener) {
        String host = url.getHost();

        // With no host no request is sent, and onError is called synchronously on the caller's
        // thread with a null code.
        if (host == null || host.isEmpty()) {
            listener.onError("Could not get device information", null);
            return;
        }
        String strPassword = password != null ? password : "";
        // Token and code come from the current Equipment and are sent unchanged on bind, task and
        // getFiles.
        String strToken =  Equipment.Companion.getCurrent().getId();
        String code =  Equipment.Companion.getCurrent().code();

        // Only scheme, host and port come from url: a base URL with port 8080 and path /app gives
        // a request to /bind on port 8080, without /app.
        HttpUrl bindUrl = new HttpUrl.Builder()
            .scheme(url.getProtocol())
            .host(url.getHost())
            .port(url.getPort())
            .addPathSegments("bind")
            .addQueryParameter("password", strPassword)
            .addQueryParameter("token", strToken)
            .addQueryParameter("code", code)
            .build();

        okhttp3.Request bindRequest = new okhttp3.Request.Builder().get().url(bindUrl).build();

        Call bindCall = client.newCall(bindRequest);
        // The handler keeps both the raw and the defaulted password plus token, code and listener,
        // so later steps can rebuild their URLs without going back to this method.
        bindCall.enqueue(new BindCallback(new BindResponseHandler(this, password, strPassword, strToken, code, listener)));
    }

    /**
     * First handler of the chain; TaskResponseHandler and FilesResponseHandler read its fields
     * directly to reach the client, credentials and listener.
     */
    final class BindResponseHandler extends Lambda<Unit> implements Function1<WebServerBindResponseBean, Unit> {
        final WebServerClient owner;
        /**
         * Password as given to fetchTasks, possibly null; passed on to the Task.
         */
        final String rawPassword;
        /**
         * Password as sent in URLs, empty instead of null.
         */
        final String password;
        final String token;
        final String code;
        final TaskListener listener;

        BindResponseHandler(WebServerClient owner, String rawPassword, String password, String token, String code, TaskListener listener) {
            // Arity 1, matching Function1.
            super(1);
            this.owner = owner;
            this.rawPassword = rawPassword;
            this.password = password;
            this.token = token;
            this.code = code;
            this.listener = listener;
        }

        @Override
        public Unit invoke(WebServerBindResponseBean response) {
            if (response.isSuccess()) {
                HttpUrl taskUrl = new HttpUrl.Builder()
                    .scheme(owner.url.getProtocol())
                    .host(owner.url.getHost())
                    .port(owner.url.getPort())
                    .addPathSegments("task")
                    .addQueryParameter("password", password)
                    .addQueryParameter("token", token)
                    .addQueryParameter("code", code)
                    .build();

                okhttp3.Request taskRequest = new okhttp3.Request.Builder().get().url(taskUrl).build();

                Call taskCall = owner.client.newCall(taskRequest);
                // The bind reply is passed along because FilesResponseHandler takes the Equipment
                // from its data.
                taskCall.enqueue(new TaskCallback(new TaskResponseHandler(this, response)));
            } else {
                // A failed bind ends the chain; no task or getFiles request is made.
                listener.onError(response.getMessage(), response.getCode());
            }
            return Unit.INSTANCE;
        }
    }

}
