// Stand-in for Fetch2's com.tonyodev.fetch2.Fetch (the library is not served): a small downloader
// with only the calls the app makes. Download records live for the process only: they are kept in
// memory and nothing is persisted, so a restart starts with none. Each queued download is fetched
// over HTTP through the configured OkHttpDownloader on a background thread, at most
// downloadConcurrentLimit at a time, higher priority first. Listeners and Func callbacks are called
// on the main thread. There is no pause or resume.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2.exception.FetchException;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Pair;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Fetch {
    private static final long PROGRESS_INTERVAL_MS = 500;

    /** The default instance and its configuration, set once by the app. */
    public static final class Impl {
        private static final Object lock = new Object();
        private static FetchConfiguration defaultFetchConfiguration;
        private static Fetch defaultFetch;

        private Impl() {
        }

        public static void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            synchronized (lock) {
                defaultFetchConfiguration = configuration;
            }
        }

        public static FetchConfiguration getDefaultFetchConfiguration() {
            synchronized (lock) {
                return defaultFetchConfiguration;
            }
        }

        /** Made on the first call from the configuration set then; throws while none is set. */
        public static Fetch getDefaultInstance() {
            synchronized (lock) {
                if (defaultFetchConfiguration == null) {
                    throw new FetchException("Global Fetch Configuration not set");
                }
                if (defaultFetch == null) {
                    defaultFetch = new Fetch(defaultFetchConfiguration);
                }
                return defaultFetch;
            }
        }
    }

    public static Fetch getDefaultInstance() {
        return Impl.getDefaultInstance();
    }

    public static FetchConfiguration getDefaultFetchConfiguration() {
        return Impl.getDefaultFetchConfiguration();
    }

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    /** Live records by id, in the order they were enqueued; guarded by this. */
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    /** Downloads being fetched now; guarded by this. */
    private int running;

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Queues each request and answers with one pair per request: Error.NONE when it was queued,
     * REQUEST_WITH_FILE_PATH_ALREADY_EXIST when a record that has not failed already writes its
     * file. A failed record for the file is replaced.
     */
    public Fetch enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func) {
        List<Pair<Request, Error>> results = new ArrayList<>();
        List<Download> queued = new ArrayList<>();
        synchronized (this) {
            for (Request request : requests) {
                Error error = Error.NONE;
                for (Iterator<Download> it = downloads.values().iterator(); it.hasNext(); ) {
                    Download existing = it.next();
                    if (existing.file.equals(request.getFile())) {
                        if (existing.status == Status.FAILED) {
                            it.remove();
                        } else {
                            error = Error.REQUEST_WITH_FILE_PATH_ALREADY_EXIST;
                        }
                    }
                }
                if (error == Error.NONE) {
                    Download download = new Download(request);
                    download.status = Status.QUEUED;
                    downloads.put(download.id, download);
                    queued.add(download.copy());
                }
                results.add(new Pair<>(request, error));
            }
        }
        for (Download download : queued) {
            notifyListeners(listener -> listener.onAdded(download));
            notifyListeners(listener -> listener.onQueued(download, false));
        }
        answer(func, results);
        startNext();
        return this;
    }

    public Fetch getDownloads(Func<List<Download>> func) {
        List<Download> result = new ArrayList<>();
        synchronized (this) {
            for (Download download : downloads.values()) {
                result.add(download.copy());
            }
        }
        answer(func, result);
        return this;
    }

    /** The records of the ids that have one, in the order of the ids. */
    public Fetch getDownloads(List<Integer> idList, Func<List<Download>> func) {
        List<Download> result = new ArrayList<>();
        synchronized (this) {
            for (Integer id : idList) {
                Download download = downloads.get(id);
                if (download != null) {
                    result.add(download.copy());
                }
            }
        }
        answer(func, result);
        return this;
    }

    /**
     * Whether a download is queued or running. Every request is queued as it is added, so the flag
     * changes nothing here.
     */
    public Fetch hasActiveDownloads(boolean includeAddedDownloads, Func<Boolean> func) {
        boolean active = false;
        synchronized (this) {
            for (Download download : downloads.values()) {
                active |= download.status == Status.QUEUED || download.status == Status.DOWNLOADING;
            }
        }
        answer(func, active);
        return this;
    }

    /** Drops the records and deletes their files; a running download stops. */
    public Fetch delete(List<Integer> ids) {
        List<Download> deleted = new ArrayList<>();
        synchronized (this) {
            for (Integer id : ids) {
                Download download = downloads.remove(id);
                if (download != null) {
                    download.status = Status.DELETED;
                    deleted.add(download.copy());
                }
            }
        }
        for (Download download : deleted) {
            download.localFile().delete();
            notifyListeners(listener -> listener.onDeleted(download));
        }
        return this;
    }

    private <R> void answer(Func<R> func, R result) {
        if (func != null) {
            mainHandler.post(() -> func.call(result));
        }
    }

    private void notifyListeners(Consumer<FetchListener> event) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.accept(listener);
            }
        });
    }

    /** Starts queued downloads, highest priority and then oldest first, up to the limit. */
    private void startNext() {
        while (true) {
            Download next = null;
            synchronized (this) {
                if (running >= configuration.downloadConcurrentLimit) {
                    return;
                }
                for (Download download : downloads.values()) {
                    if (download.status == Status.QUEUED
                            && (next == null || download.priority.compareTo(next.priority) > 0)) {
                        next = download;
                    }
                }
                if (next == null) {
                    return;
                }
                next.status = Status.DOWNLOADING;
                running++;
            }
            Download download = next;
            Thread thread = new Thread(() -> run(download), configuration.namespace + "-" + download.id);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void run(Download download) {
        Download started = download.copy();
        notifyListeners(listener -> listener.onStarted(started, Collections.emptyList(), 1));
        File file = download.localFile();
        Error error = Error.NONE;
        Throwable throwable = null;
        try (Response response = configuration.httpDownloader.execute(download.url)) {
            if (!response.isSuccessful()) {
                error = response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL;
                throwable = new IOException("HTTP " + response.code() + " for " + download.url);
            } else {
                write(download, response.body(), file);
            }
        } catch (UnknownHostException e) {
            error = Error.UNKNOWN_HOST;
            throwable = e;
        } catch (SocketTimeoutException e) {
            error = Error.CONNECTION_TIMED_OUT;
            throwable = e;
        } catch (IOException | RuntimeException e) {
            error = Error.UNKNOWN;
            throwable = e;
        }
        boolean deleted;
        synchronized (this) {
            running--;
            deleted = download.status == Status.DELETED;
            if (!deleted) {
                download.error = error;
                download.status = error == Error.NONE ? Status.COMPLETED : Status.FAILED;
            }
        }
        if (deleted) {
            // delete() dropped the record while it was being written: drop what was written.
            file.delete();
        } else {
            Download finished = download.copy();
            if (error == Error.NONE) {
                log("completed " + finished.file, null);
                notifyListeners(listener -> listener.onCompleted(finished));
            } else {
                Error failure = error;
                Throwable cause = throwable;
                log("failed " + finished.url + ": " + failure, cause);
                notifyListeners(listener -> listener.onError(finished, failure, cause));
            }
        }
        startNext();
    }

    /** Writes the body into the file, creating its folder, and reports progress as it goes. */
    private void write(Download download, ResponseBody body, File file) throws IOException {
        download.total = body.contentLength();
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long start = System.nanoTime();
        long reported = start;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while (download.status == Status.DOWNLOADING && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                download.downloaded += count;
                long now = System.nanoTime();
                if ((now - reported) / 1_000_000 >= PROGRESS_INTERVAL_MS) {
                    reported = now;
                    long elapsedMs = Math.max(1, (now - start) / 1_000_000);
                    long bytesPerSecond = download.downloaded * 1000 / elapsedMs;
                    long eta = download.total > 0 && bytesPerSecond > 0
                            ? (download.total - download.downloaded) * 1000 / bytesPerSecond : -1;
                    Download progress = download.copy();
                    notifyListeners(listener -> listener.onProgress(progress, eta, bytesPerSecond));
                }
            }
        }
        if (download.total < 0) {
            download.total = download.downloaded;
        }
    }

    private void log(String message, Throwable throwable) {
        if (configuration.loggingEnabled) {
            Log.d(configuration.namespace, message, throwable);
        }
    }
}
