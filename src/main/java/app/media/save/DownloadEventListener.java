/*
 * Keeps the main screen's download list and its adapter in step with Fetch callbacks, and saves
 * finished files to the media store. Entries are matched by download id, and a list position is
 * also the adapter row, so the static list and the adapter must be changed together and in the
 * same order. On completion the save-to-album setting is read from SettingsActivity's shared
 * preferences, and a background coroutine chosen by Android version does the insert.
 */
package app.media.save;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.ui.activity.SettingsActivity;

import app.ViewIds;

import java.util.Iterator;
import java.util.List;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2core.DownloadBlock;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Mirrors download events into the static MainActivity.downloadList and its adapter. Only onAdded, onProgress
 * and onCompleted do anything; the other callbacks are left empty.
 */
public final class DownloadEventListener implements FetchListener {

    /**
     * Activity whose cached views and adapter are updated; it is also the context for the
     * permission check and the album insert.
     */
    public final MainActivity activity;

    public DownloadEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdded(Download download) {
        // Only the first entries are shown in the list on the main screen
        if (MainActivity.downloadList.size()<2) {
            // Appending to both the list and the adapter keeps list index i equal to adapter row
            // i. When two entries are already stored, a third added download is left out, so its
            // later progress events find no position and are ignored.
            MainActivity.downloadList.add(download);
            MainActivity.getDownloadingAdapter(activity).appendItem(download);
        }
        // Once the list has any entry, the placeholder image and its text are hidden.
        if (MainActivity.downloadList.size()>0) {
            ImageView downloadPlaceholder = (ImageView) activity.findCachedView(ViewIds.downloadPlaceholder);
            downloadPlaceholder.setVisibility(View.GONE);
            TextView downloadPlaceholderText = (TextView) activity.findCachedView(ViewIds.downloadPlaceholderText);
            downloadPlaceholderText.setVisibility(View.GONE);
        } else {
            ImageView downloadPlaceholder = (ImageView) activity.findCachedView(ViewIds.downloadPlaceholder);
            downloadPlaceholder.setVisibility(View.VISIBLE);
            TextView downloadPlaceholderText = (TextView) activity.findCachedView(ViewIds.downloadPlaceholderText);
            downloadPlaceholderText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(Download download, long downloaded, long total) {
        if (MainActivity.downloadList.size()>0) {
            // Linear search for the first stored entry with the same id; position stays -1 when
            // the download is not in the list.
            int position = -1;
            Iterator<Download> it = MainActivity.downloadList.iterator();
            int i = 0;
            while (it.hasNext()) {
                if (it.next().getId() == download.getId()) {
                    position = i;
                    break;
                }
                i++;
            }

            if (position != -1) {
                try {
                    // The adapter row is refreshed before the stored entry is replaced with the
                    // newer Download snapshot; an exception from either call is printed and
                    // otherwise dropped.
                    MainActivity.getDownloadingAdapter(activity).updateItem(position, download);
                    MainActivity.downloadList.set(position, download);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int i) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onCompleted(Download download) {
        // Uses the same id lookup as onProgress. A finished download that is not in the list is not stored,
        // but it can still be saved to the album below.
        int position = -1;
        Iterator<Download> it = MainActivity.downloadList.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (it.next().getId() == download.getId()) {
                position = i;
                break;
            }
            i++;
        }

        if (position != -1) {
            try {
                // Only the stored entry is replaced here; this callback does not refresh the
                // adapter row.
                MainActivity.downloadList.set(position, download);
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        // Copy the finished file into the media store when the user opted in
        boolean saveToAlbum = SettingsActivity.preferences.getBoolean("SettingsKeySaveToAlbum", false);
        if (saveToAlbum) {
            try {
                // On Android 10 (API 29, Q) and newer the insert runs in
                // InsertDownloadToAlbumTask, and on older versions in InsertAlbumCoroutine. Either
                // way it runs only when WRITE_EXTERNAL_STORAGE is granted; otherwise nothing is
                // saved and no permission is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MainActivity mainActivity = activity;
                    int permissionCheckResult = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                        // Launched in GlobalScope on the IO dispatcher, so the insert runs off the
                        // main thread and is not cancelled with the activity. launch returns at
                        // once, so failures inside the coroutine do not reach the surrounding
                        // catch.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new InsertDownloadToAlbumTask(mainActivity, download, null));
                    }
                } else {
                    MainActivity mainActivity = activity;
                    int permissionCheckResult = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new InsertAlbumCoroutine(mainActivity, download, null));
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }
}
