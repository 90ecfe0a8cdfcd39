/*
 * Opens the download screen from a button on the main screen, first asking Fetch whether any
 * downloads are active and setting DownloadActivity's viewMode from the answer.
 */
package app.media.save;

import android.content.Intent;
import android.view.View;

import com.symenia.octofile.ui.activity.DownloadActivity;
import com.symenia.octofile.ui.activity.MainActivity;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2core.Func;

public final class OpenDownloadClickListener implements View.OnClickListener {

    public final MainActivity targetActivity;
    public final MainActivity mainActivity;

    public OpenDownloadClickListener(MainActivity targetActivity, MainActivity mainActivity) {
        this.targetActivity = targetActivity;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Fetch.Impl.getDefaultInstance().hasActiveDownloads(true, new Func() {
            @Override
            public void call(Object o) {
                Boolean it = (Boolean)o;
                // Active downloads give viewMode 0 and no active downloads give 1. The activity is
                // started only inside this callback, so the mode is always set before
                // DownloadActivity is started.
                if (it) {
                    DownloadActivity.viewMode = 0;
                } else {
                    DownloadActivity.viewMode = 1;
                }
                targetActivity.startActivity(new Intent(mainActivity, DownloadActivity.class));
            }
        });


    }
}
