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

    public ExtractCompletedJob(ExtractListener extractListener, Uri uri2, Continuation dVar) {
        super(2, dVar);
        this.listener = extractListener;
        this.uri = uri2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        if (dVar != null) {
            ExtractCompletedJob extractCompletedJob = new ExtractCompletedJob(this.listener, this.uri, dVar);
            extractCompletedJob.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) extractCompletedJob;
        }
        Intrinsics.checkNotNullParameter(dVar, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((ExtractCompletedJob) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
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
        SendFileEvent.sendFileListener.onSendFile(new SendFileBean(this.uri));
        Dialog dialog = this.listener.job.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationListActivity applicationListActivity = this.listener.job.activity;
        applicationListActivity.progressDialog = null;
        applicationListActivity.progressView = null;
        applicationListActivity.finish();
        return Unit.INSTANCE;
    }
}
