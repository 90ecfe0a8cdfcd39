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

@t.o.j.a.e(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1$1$onExtractCompleted$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractCompletedJob extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public final ExtractListener listener;
    public final Uri uri;
    public j.a.u_2 scope;

    public ExtractCompletedJob(ExtractListener extractListener, Uri uri2, t.o.d dVar) {
        super(2, dVar);
        this.listener = extractListener;
        this.uri = uri2;
    }

    @Override
    public final t.o.d<t.l> d(Object obj, t.o.d<?> dVar) {
        if (dVar != null) {
            ExtractCompletedJob extractCompletedJob = new ExtractCompletedJob(this.listener, this.uri, dVar);
            extractCompletedJob.scope = (j.a.u_2) obj;
            return (t.o.d<t.l>) (t.o.d) extractCompletedJob;
        }
        t.q.c.h.h("completion");
        throw null;
    }

    @Override
    public final Object invoke(j.a.u_2 obj, t.o.d<? super t.l> obj2) {
        return ((ExtractCompletedJob) (Object) d(obj, obj2)).e(t.l.a);
    }

    @Override
    public final Object e(Object obj) {
        o.j.b.h.K0(obj);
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
        SendFileEvent.sendFileListener.onSendFile(new SendFileBean(this.uri, null, 2, null));
        Dialog dialog = this.listener.job.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApplicationListActivity applicationListActivity = this.listener.job.activity;
        applicationListActivity.progressDialog = null;
        applicationListActivity.progressView = null;
        applicationListActivity.finish();
        return t.l.a;
    }
}
