package app.media.save;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.symenia.octofile.ui.activity.ApplicationListActivity;

import app.util.ExtractCallback;
import app.util.ToastRunnable;
import kotlinx.coroutines.CoroutineScope;

public final class ExtractListener implements ExtractCallback {
    public final ExtractAppJob job;
    public final CoroutineScope scope;

    public ExtractListener(ExtractAppJob extractAppJob, CoroutineScope uVar) {
        this.job = extractAppJob;
        this.scope = uVar;
    }

    @Override
    public void onExtractCompleted(String str, Uri uri) {
        o.j.b.h.m0(this.scope, j.a.c0.a(), null, new ExtractCompletedJob(this, uri, null), 2, null);
    }

    @Override
    public void onExtractProgressChanged(String str, long value, long valueMax) {
        o.j.b.h.m0(j.a.k0.d, j.a.c0.a(), null, new ExtractProgressJob(this, (int) ((((float) value) / ((float) valueMax)) * 100), null), 2, null);
    }

    @Override
    public void onExtractFailed(String str, Error error) {
        Dialog dialog = this.job.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationListActivity applicationListActivity = this.job.activity;
        applicationListActivity.progressDialog = null;
        applicationListActivity.progressView = null;
        String message = error != null ? error.getMessage() : null;
        if (message != null) {
            ApplicationListActivity activity = this.job.activity;
            // Toasts are shown on the main thread.
            if (t.q.c.h.a(Looper.myLooper(), Looper.getMainLooper())) {
                Toast.makeText(activity, message, 1).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new ToastRunnable(activity, message));
            }
        }
    }
}
