/*
 * Receives extraction callbacks for ExtractAppJob and routes them to the activity. Completion and
 * progress each launch a short coroutine on the main dispatcher: completion in the scope of the
 * job that started the extraction, progress in the global scope. Failure is handled directly on
 * the calling thread by dismissing and clearing the progress dialog and view, then toasting the
 * error message if there is one.
 */
package app.media.save;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.symenia.octofile.ui.activity.ApplicationListActivity;

import app.util.ExtractCallback;
import app.util.ToastRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ExtractListener implements ExtractCallback {
    public final ExtractAppJob job;
    public final CoroutineScope scope;

    public ExtractListener(ExtractAppJob extractAppJob, CoroutineScope scope) {
        this.job = extractAppJob;
        this.scope = scope;
    }

    @Override
    public void onExtractCompleted(String apkPath, Uri uri) {
        BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ExtractCompletedJob(this, uri, null));
    }

    @Override
    public void onExtractProgressChanged(String apkPath, long value, long valueMax) {
        // The cast truncates to a whole percent: 25 of 200 gives 0.125 * 100 = 12.5, shown as 12.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ExtractProgressJob(this, (int) ((((float) value) / ((float) valueMax)) * 100), null));
    }

    @Override
    public void onExtractFailed(String apkPath, Error error) {
        // The dialog fields are cleared before the toast, so any progress or completion job that
        // runs later skips them.
        Dialog dialog = this.job.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationListActivity applicationListActivity = this.job.activity;
        applicationListActivity.progressDialog = null;
        applicationListActivity.progressView = null;
        // A null error or an error without a message shows no toast; the dialog is closed either
        // way.
        String message = error != null ? error.getMessage() : null;
        if (message != null) {
            ApplicationListActivity activity = this.job.activity;
            // Toasts are shown on the main thread.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, message));
            }
        }
    }
}
