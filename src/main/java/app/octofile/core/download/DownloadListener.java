package app.octofile.core.download;

import com.symenia.octofile.service.task.DownloadTask;
import com.symenia.octofile.service.task.DownloadTaskInformation;

/**
 * Told by DownloadManager how a task goes: each file's download starting, and its progress and
 * completion as it goes on (resumed), the peer asking for a password, and failures. A failure with
 * no exception is a file's download that failed; its information holds the error.
 */
public interface DownloadListener {
    void onTaskStarted(DownloadTask task, DownloadTaskInformation taskInformation);

    void onTaskPaused(DownloadTask task, DownloadTaskInformation taskInformation);

    void onTaskResumed(DownloadTask task, DownloadTaskInformation taskInformation);

    void onTaskNeedsInput(DownloadTask task);

    void onTaskFailed(DownloadTask task, Exception exception);
}
