/*
 * One shared instance holds every task started by connect and the listeners it tells. A task
 * reports back through the DownloadTaskDownloader callbacks. A password request and a failure go
 * straight to the listeners on the calling thread. Success is posted to the main thread, where the
 * files join TaskStore.taskList and each one starts downloading. setDownloadPath must be called
 * before any task succeeds, since each download is written to that directory.
 */
package app.octofile.core.download;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.symenia.octofile.service.task.DownloadTask;
import com.symenia.octofile.service.task.DownloadTaskDownloader;
import com.symenia.octofile.service.task.DownloadTaskInformation;

import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.discovery.HostResolver;
import app.octofile.core.fragment.TaskStore;
import okhttp3.OkHttpClient;

/**
 * Receives a sender's task: connect runs a DownloadTask (bind, task, getFiles) against the sender,
 * and once it has the files, downloads each into downloadPath with AndroidNetworking, keeping them in
 * TaskStore.taskList and telling the listeners on the main thread.
 */
public final class DownloadManager implements DownloadTaskDownloader {
    public static final DownloadManager INSTANCE = new DownloadManager();

    /** Goes straight to the sender, with no proxy, and through HostResolver. */
    private final OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).dns(HostResolver.instance).build();
    /**
     * Copy-on-write lists let listeners be added or removed, and tasks dropped, while another
     * thread is iterating over them.
     */
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String downloadPath;
    private String documentPath;

    public OkHttpClient getClient() {
        return client;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void connect(URL url) {
        DownloadTask task = new DownloadTask(url);
        task.setDownloader(this);
        // The task is added before prepare, so tasks() already lists it if prepare calls back at
        // once.
        tasks.add(task);
        task.prepare();
    }

    @Override
    public List<DownloadTask> tasks() {
        return tasks;
    }

    @Override
    public void downloadTaskDidNeedEnterPassword(DownloadTask task) {
        for (DownloadListener listener : listeners) {
            listener.onTaskNeedsInput(task);
        }
    }

    @Override
    public void downloadTaskDidFail(DownloadTask task, Exception error) {
        // A failed task leaves the list; a successful one stays in it.
        tasks.remove(task);
        for (DownloadListener listener : listeners) {
            listener.onTaskFailed(task, error);
        }
    }

    @Override
    public void downloadTaskDidSuccess(DownloadTask task, List<DownloadTaskInformation> infos) {
        // Posted so that TaskStore.taskList, which ActivityFragment reads on the main thread, is
        // changed on that thread too.
        main.post(() -> {
            TaskStore.taskList.getItems().addAll(infos);
            for (DownloadTaskInformation info : infos) {
                download(task, info);
            }
        });
    }

    private void download(DownloadTask task, DownloadTaskInformation info) {
        ANRequest request = AndroidNetworking.download(info.getUrl(), downloadPath, info.getFile().getName()).build();
        info.setRequest(request);
        request.setDownloadProgressListener((done, total) -> {
            // The percent is computed in long arithmetic: 512 of 2048 bytes gives 25, and an
            // unknown total (0 or below) gives 0.
            info.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
            for (DownloadListener listener : listeners) {
                listener.onTaskResumed(task, info);
            }
        });
        request.startDownload(new com.androidnetworking.interfaces.DownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Completion is reported through onTaskResumed, with progress forced to 100 and
                // complete set.
                info.setProgress(100);
                info.setComplete(true);
                for (DownloadListener listener : listeners) {
                    listener.onTaskResumed(task, info);
                }
            }

            @Override
            public void onError(ANError error) {
                info.setError(error);
                info.setMessage(error.getMessage());
                for (DownloadListener listener : listeners) {
                    // The null exception marks a single file's failure; the error itself is kept
                    // on info.
                    listener.onTaskFailed(task, null);
                }
            }
        });
        for (DownloadListener listener : listeners) {
            listener.onTaskStarted(task, info);
        }
    }
}
