/*
 * Opens the download screen when a row of the main screen's download list is tapped, first setting
 * DownloadActivity's static viewMode from the tapped download's status.
 */
package app.media.save;

import android.content.Intent;

import com.symenia.octofile.ui.activity.DownloadActivity;
import com.symenia.octofile.ui.activity.MainActivity;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

public final class CompletedItemClickListener<VH> implements BaseRecyclerAdapter.OnItemClickListener {

    public final MainActivity targetActivity;
    public final MainActivity mainActivity;

    public CompletedItemClickListener(MainActivity targetActivity, MainActivity mainActivity) {
        this.targetActivity = targetActivity;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(Object mholder, int position) {
        if (MainActivity.downloadList.size()>0) {
            Download download = MainActivity.downloadList.get(position);
            // A completed download opens the screen with viewMode 1 and any other status with 0;
            // the downloads button uses the same values, where active downloads give 0.
            if (download.getStatus() == Status.COMPLETED) {
                DownloadActivity.viewMode = 1;
            } else {
                DownloadActivity.viewMode = 0;
            }
            Intent intent = new Intent(mainActivity, DownloadActivity.class);
            targetActivity.startActivity(intent);
        }

    }
}
