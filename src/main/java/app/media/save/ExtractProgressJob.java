/*
 * Main-thread coroutine that shows one extraction progress value. It writes the percent as the
 * dialog message, such as 42%, and sets the progress bar inside the activity's progress view to
 * the same number. The value is fixed when ExtractListener builds the job, and create copies it
 * into each fresh instance together with the given completion and scope.
 */
package app.media.save;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.ViewIds;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1$1$onExtractProgressChanged$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractProgressJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ExtractListener listener;
    // Whole percent computed by ExtractListener and not clamped here; with a zero maximum the
    // float division gives NaN for a zero value, cast to 0, or Infinity otherwise, cast to
    // Integer.MAX_VALUE.
    public final int progress;
    public CoroutineScope scope;

    public ExtractProgressJob(ExtractListener extractListener, int progress, Continuation completion) {
        super(2, completion);
        this.listener = extractListener;
        this.progress = progress;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            ExtractProgressJob extractProgressJob = new ExtractProgressJob(this.listener, this.progress, completion);
            extractProgressJob.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) extractProgressJob;
        }
        // A null completion makes this parameter check throw.
        Intrinsics.checkNotNullParameter(completion, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> completion) {
        return ((ExtractProgressJob) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Either target may already be null once the completion or failure handler has cleared it,
        // and that update is then skipped.
        AlertDialog alertDialog = this.listener.job.activity.progressDialog;
        if (alertDialog != null) {
            alertDialog.setMessage(this.progress + "%");
        }
        View view = this.listener.job.activity.progressView;
        if (view != null) {
            ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
            if (progressBar != null) {
                progressBar.setProgress(this.progress);
            }
        }
        return Unit.INSTANCE;
    }
}
