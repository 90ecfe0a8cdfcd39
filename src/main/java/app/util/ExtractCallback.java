package app.util;

import android.net.Uri;

/**
 * Told by AppExtractor how the copy of one APK goes.
 */
public interface ExtractCallback {
    void onExtractCompleted(String apkPath, Uri uri);

    void onExtractProgressChanged(String apkPath, long value, long valueMax);

    void onExtractFailed(String apkPath, Error error);
}
