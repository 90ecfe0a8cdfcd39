// Stand-in for Fetch2's com.tonyodev.fetch2.Priority (the library is not served). Queued downloads
// start in priority order, higher first.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
