// Stand-in for Fetch2's com.tonyodev.fetch2okhttp.OkHttpDownloader (the library is not served): it
// makes Fetch's HTTP requests through the OkHttpClient it is given, the app's client with its
// proxy and DNS settings.
package com.tonyodev.fetch2okhttp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient okHttpClient) {
        this.client = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    /** Sends a GET for the url and returns the response, which the caller closes. */
    public Response execute(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
