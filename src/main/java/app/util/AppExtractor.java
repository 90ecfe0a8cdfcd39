package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an installed app's APK into the app's Documents folder, as "<app name>.apk".
 */
public final class AppExtractor {
    public static final AppExtractor INSTANCE = new AppExtractor();

    private AppExtractor() {
    }

    /**
     * Runs on the caller's thread; the callback hears the progress, then the file or the failure.
     */
    public void extract(Context context, String apkPath, ExtractCallback callback) {
        File source = new File(apkPath);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File target = new File(folder, appName(context, apkPath).replace('/', '_') + ".apk");
        long total = source.length();
        byte[] buffer = new byte[64 * 1024];
        long copied = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                copied += n;
                callback.onExtractProgressChanged(apkPath, copied, total);
            }
        } catch (IOException e) {
            target.delete();
            callback.onExtractFailed(apkPath, new Error(e.getMessage(), e));
            return;
        }
        callback.onExtractCompleted(apkPath, Uri.fromFile(target));
    }

    /**
     * The label of the installed app whose APK this is; the APK's file name otherwise.
     */
    private static String appName(Context context, String apkPath) {
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (apkPath.equals(info.sourceDir)) {
                return info.loadLabel(context.getPackageManager()).toString();
            }
        }
        String name = new File(apkPath).getName();
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
