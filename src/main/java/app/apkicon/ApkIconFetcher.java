/*
 * Supplies the app icon of an APK file to Glide as a Drawable. loadData turns the uri into a
 * readable path, which is a /proc/self/fd descriptor path for content uris and the uri's own path
 * otherwise. It then parses the archive with PackageManager, loads the icon and hands it to the
 * callback, all on the calling thread. The result is kept in icon, so once an icon has been found,
 * later loadData calls on the same instance skip the lookup.
 */
package app.apkicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * apk图标获取
 */
public final class ApkIconFetcher implements DataFetcher<Drawable> {
    
    public final Context context;
    public final Uri uri;
    /**
     * Null means either not loaded yet or no icon found, so a failed lookup is repeated on every
     * call to loadData().
     */
    public Drawable icon;
    
    public ApkIconFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Class<Drawable> getDataClass() {
        return Drawable.class;
    }

    @Override
    public DataSource getDataSource() {
        // LOCAL marks the data as read from the device, not from the network.
        return DataSource.LOCAL;
    }
    
    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
        if (icon == null) {
            ApplicationInfo info = null;
            ParcelFileDescriptor descriptor = null;
            if (uri != null) {
                if ("content".equals(uri.getScheme())) {
                    try {
                        // Opens the content read-only. The descriptor must stay open while the
                        // archive is parsed and the icon is loaded through its path.
                        descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    } catch (FileNotFoundException e) {
                        // The FileNotFoundException escapes loadData() unchecked, and callback.onDataReady is then
                        // never reached.
                        throw sneakyThrow(e);
                    }
                    if (descriptor != null) {
                        // content uri 没有文件路径，通过当前进程的文件描述符路径读取apk
                        String path = "/proc/self/fd/" + descriptor.getFd();
                        // Only applicationInfo is used from the parsed package.
                        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            info = packageInfo.applicationInfo;
                            // loadIcon reads the icon from the archive named by sourceDir and
                            // publicSourceDir, so both are pointed at the path just parsed.
                            info.sourceDir = path;
                            info.publicSourceDir = path;
                        }
                    }
                } else {
                    String path = uri.getPath();
                    PackageInfo packageInfo;
                    if (path != null
                            && (packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)) != null) {
                        info = packageInfo.applicationInfo;
                        info.sourceDir = path;
                        info.publicSourceDir = path;
                    }
                }
            }
            // With a null uri, a null descriptor, a null path or an unparsable archive, info stays
            // null and icon becomes null.
            icon = info != null ? info.loadIcon(context.getPackageManager()) : null;
            // The apk was read through the descriptor's path; it is closed once the icon is loaded
            // or the apk could not be parsed.
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached on every path that does not throw, with null when no icon was found.
        callback.onDataReady(icon);
    }
    
    /**
     * Nothing to release or stop: the descriptor is closed inside loadData, which finishes before
     * it returns.
     */
    @Override public void cleanup() { }
    @Override public void cancel() { }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
