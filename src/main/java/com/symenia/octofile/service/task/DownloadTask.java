/*
 * Fetches the file list a remote device offers and turns it into download entries through a chain
 * of asynchronous HTTP GETs. prepare starts with /bind. On success BindCallBack calls getTask for
 * /task, GetTaskCallBack stores the task id and calls getFiles, and GetFilesCallBack hands the
 * parsed files to download, which builds one URL per file. Every request carries this phone's
 * device id as token, plus the stored password. Every outcome goes to the DownloadTaskDownloader,
 * which must be set before prepare because a null listener is skipped. When bind answers with the
 * invalid-password code, the caller supplies a password through continue_, which restarts the
 * chain from /bind.
 */
package com.symenia.octofile.service.task;

import android.net.Uri;

import com.symenia.octofile.service.model.Device;
import com.symenia.octofile.service.model.DeviceResponse;
import com.symenia.octofile.service.model.File;
import com.symenia.octofile.service.model.Response;
import com.symenia.octofile.service.model.ResponseCode;

import app.octofile.core.download.DownloadManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class DownloadTask {

    /**
     * Record of the remote device: it starts with empty fields and an Unknown system type, and is
     * filled from the /bind reply.
     */
    public final Device device;

    /**
     * Task id from the /task reply; it is empty until then, and afterwards it is used for
     * /getFiles and for the duplicate check.
     */
    public String id;

    /**
     * Sent URL-encoded with every request; it stays empty unless continue_ or setPassword changes
     * it.
     */
    public String password;

    /**
     * Base address; only its host and port are used to build each endpoint.
     */
    public URL url;

    /**
     * Listener for every outcome; when it is null, results are dropped.
     */
    public DownloadTaskDownloader downloader;

    /**
     * Download entries built by download; null until the file list has arrived.
     */
    public List<DownloadTaskInformation> tasks;

    /**
     * Takes a ready base URL. If the URL names no port, getPort later returns -1, and each
     * endpoint built from it uses the default http port.
     */
    public DownloadTask(URL url) {
        this.device = new Device("", "", "", Device.SystemType.Unknown.getRaw(), "Unknown", "", 0, "");
        this.id = "";
        this.password = "";
        this.url = url;
        this.device.setUrl(url.toString());
    }

    public DownloadTask(String host, int port) {
        try {
            this.device = new Device("", "", "", Device.SystemType.Unknown.getRaw(), "Unknown", "", 0, "");
            this.id = "";
            this.password = "";
            this.url = new URL("http", host, port, "");
            this.device.setHost(host);
            this.device.setPort(port);
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    public final DownloadTaskDownloader getDownloader() {
        return downloader;
    }

    public final void setDownloader(DownloadTaskDownloader downloader) {
        this.downloader = downloader;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final List<DownloadTaskInformation> getTasks() {
        return tasks;
    }

    public final void setTasks(List<DownloadTaskInformation> tasks) {
        this.tasks = tasks;
    }

    /**
     * Entry point after downloadTaskDidNeedEnterPassword: stores the password and restarts the
     * whole chain from /bind.
     */
    public final void continue_(String password) {
        this.password = password;
        this.prepare();
    }

    /**
     * Starts the chain; it only enqueues the first request and returns before any reply arrives.
     */
    public final void prepare() {
        bindDevice();
    }

    private void bindDevice() {
        try {
            String host = url.getHost();
            int port = url.getPort();
            Device device = Device.Companion.getCurrentDevice();
            URL endpointUrl = new URL("http", host, port, "/bind");
            // The token is this phone's id from getCurrentDevice, not the remote device's.
            // Uri.encode escapes the password, so "a b&c" is sent as "a%20b%26c" and cannot split
            // the query.
            String url =
                endpointUrl + "?token=" + device.getId() + "&password=" + Uri.encode(password);

            request(url, new BindCallBack());
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Second step, reached only from BindCallBack on success; it sends the same query as /bind,
     * but to /task.
     */
    private void getTask() {
        try {
            String host = url.getHost();
            int port = url.getPort();
            Device device = Device.Companion.getCurrentDevice();
            URL endpointUrl = new URL("http", host, port, "/task");
            String url =
                endpointUrl + "?token=" + device.getId() + "&password=" + Uri.encode(password);

            request(url, new GetTaskCallBack());
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    private void getFiles() {
        try {
            String host = url.getHost();
            int port = url.getPort();
            Device device = Device.Companion.getCurrentDevice();
            // Third step, reached only after GetTaskCallBack found no duplicate. The task id is
            // wrapped in literal double quotes, so id abc is sent as task_id="abc".
            URL endpointUrl = new URL("http", host, port, "/getFiles");

            // 获取 Files
            String url =
                endpointUrl + "?token=" + device.getId() + "&task_id=\"" + id + "\"&password=" + Uri.encode(password);

            request(url, new GetFilesCallBack());
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds one GET URL per file from the file's encoded name and its fid; for example, a file
     * named "my file.txt" gets the path /download/my%20file.txt. An empty list still reports
     * success, with no entries.
     */
    private void download(List<File> files) {
        try {
            List<DownloadTaskInformation> downloads = new ArrayList<>();

            String host = url.getHost();
            int port = url.getPort();
            Device device = Device.Companion.getCurrentDevice();

            for (File file : files) {
                URL downloadURL =
                    new URL("http", host, port, "/download/" + Uri.encode(file.getName()));
                String url =
                    downloadURL + "?token=" + device.getId() + "&fid=" + file.getFid() + "&password=" + Uri.encode(password);

                downloads.add(new DownloadTaskInformation(url, file, 0, false, null, null, null, null, null));
            }

            // tasks is assigned before the listener is called, so getTasks already returns the
            // list inside downloadTaskDidSuccess.
            tasks = downloads;

            DownloadTaskDownloader downloader = this.downloader;
            if (downloader != null) {
                downloader.downloadTaskDidSuccess(this, downloads);
            }
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Enqueues on DownloadManager's shared OkHttp client and returns at once. OkHttp invokes the
     * callback on a background thread, so the listener methods do not run on the UI thread.
     */
    private void request(String url, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(url);
        Request okRequest = requestBuilder.build();

        Call call = DownloadManager.INSTANCE.getClient().newCall(okRequest);
        call.enqueue(callback);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(e), so the compiler
        // treats that path as ended. Because the cast is erased, the original checked exception
        // passes out unchanged.
        throw (T) thrown;
    }

    /**
     * Handles the /getFiles reply, where a success-coded envelope carries the file list in data.
     */
    public final class GetFilesCallBack implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            DownloadTaskDownloader downloader = getDownloader();
            if (downloader != null) {
                downloader.downloadTaskDidFail(DownloadTask.this, e);
            }
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    ResponseBody body = response.body();
                    String json = body != null ? body.string() : null;
                    // Untyped parsing turns data into a list of maps. An empty body makes Gson
                    // return null, so getCode then throws and the failure is reported from the
                    // catch.
                    Response returnData = gson.fromJson(json != null ? json : "", Response.class);

                    if (returnData.getCode() == ResponseCode.Companion.getSuccess().getCode()) {
                        List<File> downloadFiles = new ArrayList<>();

                        List<Map> items = (List<Map>) returnData.getData();
                        if (items != null) {
                            // Each map is written back to JSON and read again as a File to get
                            // typed fields; entries that parse to null are dropped.
                            for (Map itemObject : items) {
                                String content = gson.toJson(itemObject);
                                File file = gson.fromJson(content, File.class);
                                if (file != null) {
                                    downloadFiles.add(file);
                                }
                            }
                        }

                        download(downloadFiles);

                    } else {
                        Exception error = new Exception(returnData.getMessage());
                        DownloadTaskDownloader downloader = getDownloader();
                        if (downloader != null) {
                            downloader.downloadTaskDidFail(DownloadTask.this, error);
                        }
                    }
                } else {
                    // For a non-2xx status, the body is closed unread before the failure is
                    // reported.
                    response.close();
                    Exception error = new Exception("Get Files Failed!");
                    DownloadTaskDownloader downloader = getDownloader();
                    if (downloader != null) {
                        downloader.downloadTaskDidFail(DownloadTask.this, error);
                    }
                }
            } catch (Exception exception) {
                DownloadTaskDownloader downloader = getDownloader();
                if (downloader != null) {
                    downloader.downloadTaskDidFail(DownloadTask.this, exception);
                }
            }
        }
    }

    /**
     * Handles the /task reply, whose data holds the task id as a string.
     */
    public final class GetTaskCallBack implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            DownloadTaskDownloader downloader = getDownloader();
            if (downloader != null) {
                downloader.downloadTaskDidFail(DownloadTask.this, e);
            }
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    ResponseBody body = response.body();
                    TaskResponse returnData = gson.fromJson(body != null ? body.string() : null, TaskResponse.class);

                    if (returnData != null) {
                        if (returnData.getCode() == ResponseCode.Companion.getSuccess().getCode()) {
                            String data = returnData.getData();
                            boolean detectedTask = false;
                            if (data != null) {
                                setId(data);
                                detectedTask = true;
                            }
                            if (detectedTask) {
                                boolean duplicateTask = false;

                                DownloadTaskDownloader downloader = getDownloader();
                                if (downloader != null) {
                                    List<DownloadTask> allTasks = downloader.tasks();
                                    if (allTasks != null) {
                                        // Compares against every other task the listener knows.
                                        // The task itself is skipped by reference, so only a
                                        // second task holding the same id fails; for example, two
                                        // tasks both given id 7 make the later one fail with "Task
                                        // already exists".
                                        for (DownloadTask task : allTasks) {
                                            if (task != DownloadTask.this && Objects.equals(task.getId(), DownloadTask.this.getId())) {
                                                duplicateTask = true;
                                            }
                                        }
                                    }
                                }

                                if (duplicateTask) {
                                    Exception error = new Exception("Task already exists");
                                    DownloadTaskDownloader taskDownloader = getDownloader();
                                    if (taskDownloader != null) {
                                        taskDownloader.downloadTaskDidFail(DownloadTask.this, error);
                                    }
                                } else {
                                    // Only a task whose id is not taken goes on to fetch its
                                    // files.
                                    getFiles();
                                }
                            } else {
                                // A reply without a task id has nothing to fetch.
                                DownloadTaskDownloader downloader = getDownloader();
                                if (downloader != null) {
                                    downloader.downloadTaskDidFail(DownloadTask.this, new Exception(returnData.getMessage()));
                                }
                            }
                        } else {
                            Exception error = new Exception(returnData.getMessage());
                            DownloadTaskDownloader downloader = getDownloader();
                            if (downloader != null) {
                                downloader.downloadTaskDidFail(DownloadTask.this, error);
                            }
                        }
                        // Returning here keeps replies that were already handled away from the
                        // generic failure below.
                        return;
                    }
                }
                // Reached for a non-2xx status or for a body that Gson parsed to null; the same
                // "Get Files Failed!" text is reported for this step as well.
                response.close();
                Exception error = new Exception("Get Files Failed!");
                DownloadTaskDownloader downloader = getDownloader();
                if (downloader != null) {
                    downloader.downloadTaskDidFail(DownloadTask.this, error);
                }
            } catch (Exception exception) {
                DownloadTaskDownloader downloader = getDownloader();
                if (downloader != null) {
                    downloader.downloadTaskDidFail(DownloadTask.this, exception);
                }
            }
        }
    }

    /**
     * Handles the /bind reply; the invalid-password code asks the listener for a password instead
     * of failing.
     */
    public final class BindCallBack implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            DownloadTaskDownloader downloader = getDownloader();
            if (downloader != null) {
                downloader.downloadTaskDidFail(DownloadTask.this, e);
            }
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    ResponseBody body = response.body();
                    DeviceResponse returnData = gson.fromJson(body != null ? body.string() : null, DeviceResponse.class);

                    if (returnData != null) {
                        if (returnData.getCode() == ResponseCode.Companion.getInvalidPassword().getCode()) {
                            DownloadTaskDownloader downloader = getDownloader();
                            if (downloader != null) {
                                // The chain stops here, and nothing more is sent until continue_
                                // is called.
                                downloader.downloadTaskDidNeedEnterPassword(DownloadTask.this);
                            }
                        } else if (returnData.getCode() == ResponseCode.Companion.getSuccess().getCode()) {
                            // Copies the remote device's identity fields into device. A success
                            // reply with no data throws here, and the failure is reported through
                            // the catch.
                            Device data = returnData.getData();
                            device.setId(data.getId());
                            device.setName(data.getName());
                            device.setModel(data.getModel());
                            device.setSystem_type(data.getSystem_type());
                            device.setSystem(data.getSystem());

                            // Binding succeeded, so the chain moves on to /task.
                            getTask();
                        } else {
                            Exception error = new Exception(returnData.getMessage());
                            DownloadTaskDownloader downloader = getDownloader();
                            if (downloader != null) {
                                downloader.downloadTaskDidFail(DownloadTask.this, error);
                            }
                        }
                        return;
                    }
                }
                response.close();
                Exception error = new Exception("Get Files Failed!");
                DownloadTaskDownloader downloader = getDownloader();
                if (downloader != null) {
                    downloader.downloadTaskDidFail(DownloadTask.this, error);
                }
            } catch (Exception exception) {
                DownloadTaskDownloader downloader = getDownloader();
                if (downloader != null) {
                    downloader.downloadTaskDidFail(DownloadTask.this, exception);
                }
            }
        }
    }
}
