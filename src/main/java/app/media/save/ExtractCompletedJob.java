/*
 * Main-thread coroutine that closes out a finished extraction. It reaches the activity through
 * listener.job, shows 100% in both the progress dialog message and its progress bar, and passes
 * the produced Uri to the global send-file listener. It then dismisses the dialog, clears the
 * activity's dialog and view fields and finishes the activity. ExtractListener launches it on the
 * main dispatcher, which these view updates need.
 */
package app.media.save;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.ui.activity.ApplicationListActivity;

import app.ViewIds;
import app.util.SendFileEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1$1$onExtractCompleted$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractCompletedJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ExtractListener listener;
    public final Uri uri;
    public CoroutineScope scope;

    public ExtractCompletedJob(ExtractListener extractListener, Uri uri, Continuation completion) {
        super(2, completion);
        this.listener = extractListener;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            // The copy keeps the same listener and Uri; only the completion and the scope differ.
            ExtractCompletedJob extractCompletedJob = new ExtractCompletedJob(this.listener, this.uri, completion);
            extractCompletedJob.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) extractCompletedJob;
        }
        Intrinsics.checkNotNullParameter(completion, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> completion) {
        return ((ExtractCompletedJob) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The dialog or its view may already be null, for example after the failure handler
        // cleared them, and each step then skips that update.
        AlertDialog alertDialog = this.listener.job.activity.progressDialog;
        if (alertDialog != null) {
            alertDialog.setMessage("100%");
        }
        View view = this.listener.job.activity.progressView;
        if (view != null) {
            ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
        }
        // The Uri is handed on before the dialog is dismissed and the activity is finished.
        SendFileEvent.sendFileListener.onSendFile(new SendFileBean(this.uri));
        Dialog dialog = this.listener.job.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationListActivity applicationListActivity = this.listener.job.activity;
        // Clearing these fields after dismissal makes any later progress job find null and skip
        // its update.
        applicationListActivity.progressDialog = null;
        applicationListActivity.progressView = null;
        applicationListActivity.finish();
        return Unit.INSTANCE;
    }
}
