// Stand-in for Fetch2's com.tonyodev.fetch2core.Func (the library is not served): a result callback.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
