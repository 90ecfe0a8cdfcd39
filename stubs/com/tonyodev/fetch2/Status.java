// Stand-in for Fetch2's com.tonyodev.fetch2.Status (the library is not served): the states of a
// download record in this stand-in.
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, COMPLETED, FAILED, DELETED
}
