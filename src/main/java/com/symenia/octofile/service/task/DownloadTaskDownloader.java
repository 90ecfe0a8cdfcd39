/*
 * Receives a DownloadTask's outcomes (a password request, the built download entries, or an error)
 * and supplies all known tasks for the duplicate check.
 */
package com.symenia.octofile.service.task;

import java.util.List;

public interface DownloadTaskDownloader {

    /// 需要输入密码
    void downloadTaskDidNeedEnterPassword(DownloadTask task);

    /// 下载任务成功
    void downloadTaskDidSuccess(DownloadTask task, List<DownloadTaskInformation> tasks);

    /// 下载任务失败
    void downloadTaskDidFail(DownloadTask task, Exception error);

    // 所有的下载任务
    List<DownloadTask> tasks();

}
