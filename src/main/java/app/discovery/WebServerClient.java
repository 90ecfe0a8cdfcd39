package app.discovery;

import com.symenia.octofile.bean.WebServerBindResponseBean;
import com.symenia.octofile.bean.WebServerFilesResponseBean;
import com.symenia.octofile.bean.WebServerTaskResponseBean;
import com.symenia.octofile.bean.database.Equipment;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;

import u.b0;
import u.d0;
import u.g0;
import u.i0;
import u.y;

/**
 * Fetches a task from the device at url in three steps: bind, task, then getFiles. Each step
 * starts only after the previous one reports success. All three send the same password, token and
 * code, and the first failure ends the chain at the listener's onError.
 */
public final class WebServerClient {
    public final URL url;
    public final b0 client;

    /**
     * Every request made through client goes straight to the host, with no proxy, and through
     * HostResolver.INSTANCE.
     */
    public WebServerClient(URL url) {
        this.url = url;
        b0.a builder = new b0.a();
        // Connect directly, without a proxy
        Proxy proxy = Proxy.NO_PROXY;
        // w is cleared only when the proxy actually changes; setting the same proxy again keeps
        // it.
        if (!t.q.c.h.a(proxy, builder.l)) {
            builder.w = null;
        }
        builder.l = proxy;
        builder.a(HostResolver.INSTANCE);
        this.client = new b0(builder);
    }

    /**
     * Turns the outcome of the bind call into exactly one handler call. The three callbacks differ
     * only in their response type.
     */
    public static final class BindCallback implements u.g {
        public final t.q.b.l<WebServerBindResponseBean, t.l> handler;

        public BindCallback(t.q.b.l<? super WebServerBindResponseBean, t.l> handler) {
            this.handler = (t.q.b.l<WebServerBindResponseBean, t.l>) handler;
        }

        /**
         * Any failure here reports code 1 with "Request Failed": when f() is false, when there is
         * no body, or when the body yields null text. Exceptions from reading or parsing the body,
         * or thrown by the handler itself, leave this method instead of reaching the handler.
         */
        @Override
        public void a(u.f call, g0 response) {
            try {
                if (response.f()) {
                    String json = null;
                    i0 body = response.j;
                    if (body != null) {
                        json = body.j();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerBindResponseBean(1, "Request Failed", null));
                    } else {
                        WebServerBindResponseBean resp = new o.g.e.j_2().b(json, WebServerBindResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    this.handler.invoke(new WebServerBindResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Transport errors also report code 1, with the exception's localized message or an empty
         * one when it has none. The handler never gets a null message.
         */
        @Override
        public void b(u.f call, IOException e) {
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

    /**
     * Same rules as BindCallback, for the response of the task step.
     */
    public static final class TaskCallback implements u.g {
        public final t.q.b.l<WebServerTaskResponseBean, t.l> handler;

        public TaskCallback(t.q.b.l<? super WebServerTaskResponseBean, t.l> handler) {
            this.handler = (t.q.b.l<WebServerTaskResponseBean, t.l>) handler;
        }

        @Override
        public void a(u.f call, g0 response) {
            try {
                if (response.f()) {
                    String json = null;
                    i0 body = response.j;
                    if (body != null) {
                        json = body.j();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerTaskResponseBean(1, "Request Failed", null));
                    } else {
                        WebServerTaskResponseBean resp = new o.g.e.j_2().b(json, WebServerTaskResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    this.handler.invoke(new WebServerTaskResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void b(u.f call, IOException e) {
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

    /**
     * Same rules as BindCallback, for the response of the getFiles step.
     */
    public static final class FilesCallback implements u.g {
        public final t.q.b.l<WebServerFilesResponseBean, t.l> handler;

        public FilesCallback(t.q.b.l<? super WebServerFilesResponseBean, t.l> handler) {
            this.handler = (t.q.b.l<WebServerFilesResponseBean, t.l>) handler;
        }

        @Override
        public void a(u.f call, g0 response) {
            try {
                if (response.f()) {
                    String json = null;
                    i0 body = response.j;
                    if (body != null) {
                        json = body.j();
                    }
                    if (json == null) {
                        this.handler.invoke(new WebServerFilesResponseBean(1, "Request Failed", null));
                    } else {
                        WebServerFilesResponseBean resp = new o.g.e.j_2().b(json, WebServerFilesResponseBean.class);
                        this.handler.invoke(resp);
                    }
                } else {
                    this.handler.invoke(new WebServerFilesResponseBean(1, "Request Failed", null));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void b(u.f call, IOException e) {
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
     * A URL without a host fails at once through onError with a null code, and nothing is sent. A
     * null password goes out as an empty string. The original value, null included, is what ends
     * up in the loaded Task.
     */
    public final void fetchTasks(String password, TaskListener listener) {
        String host = url.getHost();
        String headState = "";

        if (host == null) {
            listener.onError("Could not get device information", null);
            return;
        }
        String strPassword = password != null ? password : headState;
        // Token and code come from the current Equipment and are fixed here for all three steps.
        String strToken =  Equipment.Companion.getCurrent().getId();
        String host2 =  Equipment.Companion.getCurrent().code();

        y bindUrl = new y.a()
            .k(url.getProtocol())
            .g(url.getHost())
            .i(url.getPort())
            .b("bind")
            .c("password", strPassword)
            .c("token", strToken)
            .c("code", host2)
            .d();

        d0.a bindRequestBuilder = new d0.a();
        bindRequestBuilder.c();
        bindRequestBuilder.a_4 = bindUrl;
        d0 bindRequest = bindRequestBuilder.b();

        // Only the bind step starts here; BindResponseHandler starts the next one.
        u.f bindCall = client.b(bindRequest);
        ((u.l0.g.e) bindCall).f(new BindCallback(new BindResponseHandler(this, password, strPassword, strToken, host2, listener)));
    }

    /**
     * Holds what the later steps need: the URL parts through owner, the password, token and code
     * as sent, the caller's raw password and the listener.
     */
    final class BindResponseHandler extends t.q.c.i implements t.q.b.l<WebServerBindResponseBean, t.l> {
        final WebServerClient owner;
        final String rawPassword;
        final String password;
        final String token;
        final String code;
        final TaskListener listener;

        BindResponseHandler(WebServerClient owner, String rawPassword, String password, String token, String code, TaskListener listener) {
            super(1);
            this.owner = owner;
            this.rawPassword = rawPassword;
            this.password = password;
            this.token = token;
            this.code = code;
            this.listener = listener;
        }

        @Override
        public Object invoke(Object obj) {
            WebServerBindResponseBean response = (WebServerBindResponseBean) obj;
            // Only a successful bind goes on to the task step. Its response is kept because its
            // data is the Equipment the final Task needs.
            if (response.isSuccess()) {
                y taskUrl = new y.a()
                    .k(owner.url.getProtocol())
                    .g(owner.url.getHost())
                    .i(owner.url.getPort())
                    .b("task")
                    .c("password", password)
                    .c("token", token)
                    .c("code", code)
                    .d();

                d0.a taskRequestBuilder = new d0.a();
                taskRequestBuilder.c();
                taskRequestBuilder.a_4 = taskUrl;
                d0 taskRequest = taskRequestBuilder.b();

                u.f taskCall = owner.client.b(taskRequest);
                ((u.l0.g.e) taskCall).f(new TaskCallback(new TaskResponseHandler(this, response)));
            } else {
                // A failed bind ends the chain, so task and getFiles are never sent.
                listener.onError(response.getMessage(), response.getCode());
            }
            return t.l.a;
        }
    }

}
