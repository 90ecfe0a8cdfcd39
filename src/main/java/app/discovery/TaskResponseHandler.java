package app.discovery;

import com.symenia.octofile.bean.WebServerBindResponseBean;
import com.symenia.octofile.bean.WebServerTaskResponseBean;

import u.d0;
import u.y;

/**
 * Second step. On success it sends getFiles with the same password, token and code as bind, and
 * keeps this response for its task id.
 */
public final class TaskResponseHandler extends t.q.c.i implements t.q.b.l<WebServerTaskResponseBean, t.l> {
    public final WebServerClient.BindResponseHandler bindHandler;
    public final WebServerBindResponseBean bindResponse;

    public TaskResponseHandler(WebServerClient.BindResponseHandler bindResponseHandler, WebServerBindResponseBean bindResponse) {
        super(1);
        this.bindHandler = bindResponseHandler;
        this.bindResponse = bindResponse;
    }

    @Override
    public Object invoke(Object obj) {
        WebServerTaskResponseBean response = (WebServerTaskResponseBean) obj;
        if (response.isSuccess()) {
            y filesUrl = new y.a()
                .k(bindHandler.owner.url.getProtocol())
                .g(bindHandler.owner.url.getHost())
                .i(bindHandler.owner.url.getPort())
                .b("getFiles")
                .c("password", bindHandler.password)
                .c("token", bindHandler.token)
                .c("code", bindHandler.code)
                .d();

            d0.a filesRequestBuilder = new d0.a();
            filesRequestBuilder.c();
            filesRequestBuilder.a_4 = filesUrl;
            d0 filesRequest = filesRequestBuilder.b();

            u.f filesCall = bindHandler.owner.client.b(filesRequest);
            ((u.l0.g.e) filesCall).f(new WebServerClient.FilesCallback(new FilesResponseHandler(this, response)));
        } else {
            // A failed task step reports its own message and code, and getFiles is not sent.
            bindHandler.listener.onError(response.getMessage(), response.getCode());
        }
        return t.l.a;
    }
}
