// Stand-in for Fetch2's com.tonyodev.fetch2.Download (the library is not served): one download
// record. Fetch keeps the live record and hands out copies, so a Download the app holds does not
// change under it.
package com.tonyodev.fetch2;

import android.net.Uri;

import java.io.File;

public final class Download {
    final int id;
    final String url;
    final String file;
    final Priority priority;
    final long created;
    volatile Status status = Status.NONE;
    volatile Error error = Error.NONE;
    volatile long total = -1L;
    volatile long downloaded;

    Download(Request request) {
        this(request.getId(), request.getUrl(), request.getFile(), request.getPriority(),
                System.currentTimeMillis());
    }

    private Download(int id, String url, String file, Priority priority, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.priority = priority;
        this.created = created;
    }

    Download copy() {
        Download copy = new Download(id, url, file, priority, created);
        copy.status = status;
        copy.error = error;
        copy.total = total;
        copy.downloaded = downloaded;
        return copy;
    }

    /** The file on this device: the request's path, or the path of its file: uri. */
    File localFile() {
        return file.startsWith("file:") ? new File(Uri.parse(file).getPath()) : new File(file);
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Uri getFileUri() {
        return file.contains("://") ? Uri.parse(file) : Uri.fromFile(new File(file));
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    /** Content length in bytes, -1 until the server has answered or when it sends none. */
    public long getTotal() {
        return total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** Time the request was enqueued, in milliseconds since the epoch. */
    public long getCreated() {
        return created;
    }
}
