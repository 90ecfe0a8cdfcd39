// Stand-in for Fetch2's com.tonyodev.fetch2core.DownloadBlock (the library is not served). The app
// only names the type in its listeners; this stand-in downloads each file as one piece and reports
// no blocks.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
