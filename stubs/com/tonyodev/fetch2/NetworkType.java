// Stand-in for Fetch2's com.tonyodev.fetch2.NetworkType (the library is not served). GLOBAL_OFF
// sets no network restriction for all downloads, the only value the app uses.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF
}
