/*
 * Drives the downloads manager and the file preview against real Fetch downloads served by a JDK
 * HttpServer on a loopback port. A request path names the file, and the body is two text lines
 * ending with that name. A request for "slow" stays open, so its download stays in progress until
 * tearDown counts down the release latch. setUp clears FileProvider's cached roots and Fetch's
 * stored records so each test sees only its own downloads. enqueue and download save files into
 * the app's external Downloads folder, records() reads Fetch's list through its callback, and
 * await polls conditions for up to ten seconds.
 */
package com.symenia.octofile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symenia.octofile.R;
import com.symenia.octofile.host.Host;
import com.symenia.octofile.ui.fragment.DownloadCompletedFragment;
import com.symenia.octofile.ui.fragment.FilePreviewFragment;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The downloads manager, file preview and its outward intents, from downloads that Fetch
 * really made from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Counting this down ends the slow response's loop; tearDown does it before stopping the
     * server.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which enqueue reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is dropped, so "/a.txt" gives "a.txt" and the body "line one\nline
            // two a.txt\n".
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = ("line one\nline two " + name + "\n").getBytes(StandardCharsets.UTF_8);
            // "slow" sends a byte at a time until the test ends, so it stays downloading.
            exchange.sendResponseHeaders(200, name.equals("slow") ? 100_000 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
                // Every 100 ms without a release, one more byte goes out. This stays well under
                // the declared 100,000 bytes, so the download never completes during a test.
                while (name.equals("slow") && !release.await(100, TimeUnit.MILLISECONDS)) {
                    out.write('.');
                    out.flush();
                }
            } catch (InterruptedException ignored) {
            }
        });
        server.start();
        // FileProvider keeps each authority's roots for the process: drop those of an earlier
        // test's files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The folder that enqueue saves into; the provider URI checked later maps it as
        // downloads/.
        folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The application configures Fetch in its start-up job.
        await(() -> Fetch.Impl.getDefaultFetchConfiguration() != null);
        // Fetch's records outlive a test: drop those of earlier tests.
        List<Integer> ids = new ArrayList<>();
        for (Download download : records()) {
            ids.add(download.getId());
        }
        // The ids are collected from records() first, because Fetch deletes by id.
        Fetch.Impl.getDefaultInstance().delete(ids);
    }

    @After
    public void tearDown() {
        // Releasing the latch before stop(0) lets the slow handler leave its loop and close its
        // stream.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void listsDownloadingAndCompletedInTheirTabs() throws Exception {
        download("a.txt", "b.bin");
        enqueue("slow");
        // Waiting until "slow" is DOWNLOADING ensures the manager opens with exactly one transfer
        // in progress.
        await(() -> records().stream().anyMatch(d -> d.getStatus() == Status.DOWNLOADING));

        DownloadActivity activity = openFromHome();
        // The manager opened from the home card starts on tab 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        await(() -> DownloadActivity.getCompletedFragment(activity).downloadList.size() == 2
                && DownloadActivity.getDownloadingFragment(activity).downloads.size() == 1);
        assertEquals(1, DownloadActivity.getDownloadingFragment(activity).getRecyclerViewAdapter().getItemCount());
        assertEquals(2, DownloadActivity.getCompletedFragment(activity).getRecyclerViewAdapter().getItemCount());
        assertTrue(DownloadActivity.getDownloadingFragment(activity).downloads.get(0).getFile().endsWith("slow"));
    }

    @Test
    public void clearingASelectedCompletedDownloadDeletesItAndItsFile() throws Exception {
        download("a.txt", "b.bin");
        DownloadActivity activity = openCompleted();
        DownloadCompletedFragment completed = DownloadActivity.getCompletedFragment(activity);
        // Position 1 is the row long-clicked below, so this is the record whose file and Fetch
        // entry must disappear.
        Download selected = completed.downloadList.get(1);

        row(activity, 1).performLongClick();
        // In selection mode the title shows selected over total: one of two rows gives "1/2".
        assertEquals("1/2", activity.getSupportActionBar().getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> completed.downloadList.size() == 1);

        assertFalse(new File(selected.getFile()).exists());
        assertTrue(records().stream().noneMatch(d -> d.getId() == selected.getId()));
        // After the delete, selection mode ends and the normal title returns.
        assertEquals(activity.getString(R.string.title_activity), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aCompletedTextFileOpensInThePreviewWithItsLinesAndIsShared() throws Exception {
        download("a.txt", "b.bin");
        FilePreviewActivity preview = openPreview("a.txt");
        FilePreviewFragment page = (FilePreviewFragment) preview.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.textAdapter != null);
        // Shows that the body's trailing newline adds no empty third line to the preview.
        assertEquals(Arrays.asList("line one", "line two a.txt"), page.textAdapter.getDataList());

        shadowOf(preview).clickMenuItem(R.id.action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.actionShareTo).performClick();
        // Share goes through a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider content URI under the app's authority, not a file path.
        assertEquals("content://com.symenia.octofile.provider/downloads/a.txt", uri.toString());
    }

    @Test
    public void anApksOptionsIncludeInstall() throws Exception {
        download("app.apk", "b.bin");
        FilePreviewActivity preview = openPreview("app.apk");
        shadowOf(preview).clickMenuItem(R.id.action_share);
        Dialog options = ShadowDialog.getLatestDialog();
        View install = options.findViewById(R.id.actionInstallApplicationPackage);
        assertEquals(View.VISIBLE, install.getVisibility());
        // For an .apk the options offer Install and hide Open with.
        assertEquals(View.GONE, options.findViewById(R.id.actionOpenWith).getVisibility());

        // Without the install permission the unknown-sources setting opens first, in this task so
        // that its result comes back; the installer follows once it is allowed.
        shadowOf(preview.getPackageManager()).setCanRequestPackageInstalls(false);
        install.performClick();
        Intent settings = shadowOf(preview).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing else starts until the settings screen returns a result.
        assertNull(shadowOf(preview).getNextStartedActivity());
        shadowOf(preview.getPackageManager()).setCanRequestPackageInstalls(true);
        // The grant is switched on before the result arrives, so the preview goes on to start the
        // installer.
        shadowOf(preview).receiveResult(settings, Activity.RESULT_OK, null);
        Intent installer = shadowOf(preview).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.symenia.octofile.provider", installer.getData().getAuthority());
    }

    @Test
    public void aClosedManagersCompletedTabNoLongerFollowsDownloads() throws Exception {
        download("a.txt");
        // The controller is kept so that the manager can be destroyed while the fragment reference
        // stays readable.
        ActivityController<DownloadActivity> manager = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadCompletedFragment completed = DownloadActivity.getCompletedFragment(manager.get());
        await(() -> completed.downloadList.size() == 1);
        manager.destroy();

        enqueue("b.bin");
        await(() -> records().stream().filter(d -> d.getStatus() == Status.COMPLETED).count() == 2);
        // The second download completed after destroy, yet the old fragment's list still holds one
        // entry.
        assertEquals(1, completed.downloadList.size());
    }

    /** The home screen's downloads card opens the manager on the page of its downloads. */
    private static DownloadActivity openFromHome() {
        Host.clipboardService(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card click starts the manager through posted work; idling runs it before the started
        // intent is read.
        home.findViewById(R.id.moreImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(DownloadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private DownloadActivity openCompleted() throws InterruptedException {
        DownloadActivity activity = openFromHome();
        // Also waits for row 1 to have a view holder, because row() returns null until the list
        // has laid it out.
        await(() -> DownloadActivity.getCompletedFragment(activity).downloadList.size() == 2 && row(activity, 1) != null);
        return activity;
    }

    private FilePreviewActivity openPreview(String name) throws InterruptedException {
        DownloadActivity activity = openCompleted();
        List<Download> completed = DownloadActivity.getCompletedFragment(activity).downloadList;
        // With exactly two completed records, a name that does not end record 0's file must be at
        // position 1.
        int position = completed.get(0).getFile().endsWith(name) ? 0 : 1;
        row(activity, position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        // The preview adds its page fragment asynchronously, so callers can read fragment 0 only
        // after this.
        await(() -> !preview.getSupportFragmentManager().getFragments().isEmpty());
        return preview;
    }

    private static View row(DownloadActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mTransferCompletedRecyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void enqueue(String... names) {
        List<Request> requests = new ArrayList<>();
        for (String name : names) {
            // Each file is saved under the same name in the Downloads folder, for example
            // .../Download/a.txt.
            requests.add(new Request("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name, new File(folder, name).getPath()));
        }
        Fetch.Impl.getDefaultInstance().enqueue(requests, null);
    }

    private void download(String... names) throws InterruptedException {
        enqueue(names);
        // Counts every completed record, not just these names, so a second call in one test would
        // return at once; tests therefore call it once, first.
        await(() -> records().stream().filter(d -> d.getStatus() == Status.COMPLETED).count() == names.length);
    }

    private static List<Download> records() {
        AtomicReference<List<Download>> result = new AtomicReference<>();
        // Fetch delivers the list through the main looper, so the idle is needed before reading;
        // the result stays null if the callback has not run.
        Fetch.Impl.getDefaultInstance().getDownloads(result::set);
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" once 10 s have passed, checking before each sleep.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
