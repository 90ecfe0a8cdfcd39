/*
 * Checks under Robolectric that Glide, given a file Uri of an .apk, returns the icon that the
 * package manager reports for that archive rather than anything read from the file's bytes, which
 * here are empty.
 */
package app.apkicon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Looper;
import com.bumptech.glide.Glide;
import com.symenia.octofile.R;
import java.io.File;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkIconTest {
    /** MyAppGlideModule, found by Glide, sends an .apk Uri to ApkIconModelLoader. */
    @Test
    public void glideLoadsTheIconOfAnApkFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "notes.apk");
        // The file stays empty; the return value is ignored, so a file already in the cache is
        // reused.
        apk.createNewFile();
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = context.getPackageName();
        archive.applicationInfo.icon = R.drawable.home_icon_apk;
        // The device's package parser: what it reads from the archive.
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        // submit() starts the load with no view target and returns a Future that is done once a
        // drawable arrives or the load fails.
        Future<Drawable> icon = Glide.with(context).load(Uri.fromFile(apk)).submit();
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs the tasks queued on the main looper, for up to 10000 ms; if time runs
        // out, icon.get() below then waits with no limit.
        while (!icon.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The archive's own icon (a vector), not the file decoded as a picture.
        assertTrue(icon.get() instanceof VectorDrawable);
    }
}
