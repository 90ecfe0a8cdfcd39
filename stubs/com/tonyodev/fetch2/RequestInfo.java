// Stand-in for Fetch2's com.tonyodev.fetch2.RequestInfo (the library is not served): the settings
// of a request that the app sets.
package com.tonyodev.fetch2;

public class RequestInfo {
    private Priority priority = Priority.NORMAL;

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }
}
