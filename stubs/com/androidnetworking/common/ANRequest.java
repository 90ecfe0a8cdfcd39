// Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest (the library is not
// served): a download request. startDownload GETs the url through AndroidNetworking's OkHttpClient on
// a background thread and writes the body to dirPath/fileName; progress, completion and errors are
// told to the listeners on the main thread, as the library does.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class ANRequest<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener progressListener;

    ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public ANRequest<T> setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        EXECUTOR.execute(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = AndroidNetworking.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // The HTTP status and url reach the listener only as message text, unlike the
                    // library's ANError, which also carries the status code and the response body
                    // through getters.
                    ANError error = new ANError("HTTP " + response.code() + " for " + url);
                    main.post(() -> listener.onError(error));
                    return;
                }
                long total = response.body().contentLength();
                File dir = new File(dirPath);
                dir.mkdirs();
                byte[] buffer = new byte[8192];
                long done = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long bytes = done;
                        if (progressListener != null) {
                            main.post(() -> progressListener.onProgress(bytes, total));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                main.post(() -> listener.onError(new ANError(e)));
            }
        });
    }

    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
