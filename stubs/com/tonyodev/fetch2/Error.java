// Stand-in for Fetch2's com.tonyodev.fetch2.Error (the library is not served): why a request was
// refused or a download failed.
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, REQUEST_WITH_FILE_PATH_ALREADY_EXIST, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_HOST, CONNECTION_TIMED_OUT
}
