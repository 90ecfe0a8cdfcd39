package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.ViewIds;
import app.cloud.LocalCloudServer;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.R;
import org.symenia.octofile.state.AppState;
import com.symenia.octofile.adapter.ApplicationListFragmentPagerAdapter;
import com.symenia.octofile.bean.ApplicationInformationBean;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.ui.fragment.ApplicationListFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplicationListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] notesApk = "PK notes apk bytes".getBytes();
    private final List<SendFileBean> queue = AppState.shared.files;
    private static LocalCloudServer cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = LocalCloudServer.startLocal();
        System.setProperty("octofile.cloud.url", cloud.cloudUrl());
        System.setProperty("octofile.push.url", cloud.pushUrl());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    private void install(String packageName, String label, int flags, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private ApplicationListActivity startWithTwoApps() throws Exception {
        File notes = new File(context.getCacheDir(), "base.apk");
        Files.write(notes.toPath(), notesApk);
        install("org.example.notes", "Notes", 0, notes);
        install("org.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM, new File("/missing/base.apk"));
        queue.clear();
        // Home tool 7 (the sixth row) opens the list for result 1001.
        Host.clipboardService(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = home.findViewById(R.id.toolRecyclerView);
        tools.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ApplicationListActivity activity = Robolectric.buildActivity(ApplicationListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ApplicationListFragment page(ApplicationListActivity activity, int position) {
        ViewPager pager = activity.findViewById(ViewIds.viewPager);
        return (ApplicationListFragment) ((ApplicationListFragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Taps the row of the app with this label on that page. */
    private static void tap(ApplicationListActivity activity, int position, String label) {
        ViewPager pager = activity.findViewById(ViewIds.viewPager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        ApplicationListFragment fragment = page(activity, position);
        List<Object> rows = fragment.getRecyclerAdapter().getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (((ApplicationInformationBean) rows.get(i)).getName().equals(label)) {
                RecyclerView list = fragment.getView().findViewById(ViewIds.recyclerView);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsBothAppsAndExtractsThePickedOneIntoTheHomeSendQueue() throws Exception {
        ApplicationListActivity activity = startWithTwoApps();
        assertTrue(page(activity, 1).getRecyclerAdapter().getDataList().toString().contains("Clock"));

        tap(activity, 0, "Notes");
        await(() -> activity.isFinishing());

        assertEquals(1, queue.size());
        File extracted = new File(queue.get(0).getUri().getPath());
        assertEquals("Notes.apk", extracted.getName());
        assertArrayEquals(notesApk, Files.readAllBytes(extracted.toPath()));
    }

    @Test
    public void anUnreadableApkIsReportedAndNothingIsQueued() throws Exception {
        ApplicationListActivity activity = startWithTwoApps();

        tap(activity, 1, "Clock");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("/missing/base.apk"));
        assertNull(activity.progressDialog);
        assertTrue(queue.isEmpty());
    }

    @Test
    public void theSendActionExtractsEverySelectedApp() throws Exception {
        ApplicationListActivity activity = startWithTwoApps();
        RecyclerView list = page(activity, 0).getView().findViewById(ViewIds.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_send));
        await(() -> queue.size() == 2);
    }
}
