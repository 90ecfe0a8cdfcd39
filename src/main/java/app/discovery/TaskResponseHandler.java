/*
 * Second step of the chain begun by WebServerClient.fetchTasks: handles the parsed task reply and,
 * on success, requests getFiles from the same server. It reaches the URL, client, credentials and
 * listener through bindHandler, and keeps bindResponse so FilesResponseHandler can read its
 * equipment; a failed reply goes to the listener and ends the chain.
 */
package app.discovery;

import com.symenia.octofile.bean.WebServerBindResponseBean;
import com.symenia.octofile.bean.WebServerTaskResponseBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;


public final class TaskResponseHandler extends Lambda<Unit> implements Function1<WebServerTaskResponseBean, Unit> {
    public final WebServerClient.BindResponseHandler bindHandler;
    public final WebServerBindResponseBean bindResponse;

    public TaskResponseHandler(WebServerClient.BindResponseHandler bindResponseHandler, WebServerBindResponseBean bindResponse) {
        super(1);
        this.bindHandler = bindResponseHandler;
        this.bindResponse = bindResponse;
    }

    @Override
    public Unit invoke(WebServerTaskResponseBean response) {
        if (response.isSuccess()) {
            // Same scheme, host, port and query parameters as the bind and task calls; only the
            // path differs.
            HttpUrl filesUrl = new HttpUrl.Builder()
                .scheme(bindHandler.owner.url.getProtocol())
                .host(bindHandler.owner.url.getHost())
                .port(bindHandler.owner.url.getPort())
                .addPathSegments("getFiles")
                .addQueryParameter("password", bindHandler.password)
                .addQueryParameter("token", bindHandler.token)
                .addQueryParameter("code", bindHandler.code)
                .build();

            Request filesRequest = new Request.Builder().get().url(filesUrl).build();

            Call filesCall = bindHandler.owner.client.newCall(filesRequest);
            // The task reply travels on because its data is the task id.
            filesCall.enqueue(new WebServerClient.FilesCallback(new FilesResponseHandler(this, response)));
        } else {
            bindHandler.listener.onError(response.getMessage(), response.getCode());
        }
        return Unit.INSTANCE;
    }
}
