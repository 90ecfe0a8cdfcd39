// Stand-in for Fetch2's com.tonyodev.fetch2.Request (the library is not served): a url to download
// into a file. The id is made from both, so one url and file give one download record.
package com.tonyodev.fetch2;

import android.net.Uri;

public class Request extends RequestInfo {
    private final String url;
    private final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public Request(String url, Uri fileUri) {
        this(url, fileUri.toString());
    }

    public int getId() {
        return 31 * url.hashCode() + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }
}
