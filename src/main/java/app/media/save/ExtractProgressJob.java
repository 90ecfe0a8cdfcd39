package app.media.save;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.ViewIds;

@t.o.j.a.e(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1$1$onExtractProgressChanged$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractProgressJob extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public final ExtractListener listener;
    public final int progress;
    public j.a.u_2 scope;

    public ExtractProgressJob(ExtractListener extractListener, int i, t.o.d dVar) {
        super(2, dVar);
        this.listener = extractListener;
        this.progress = i;
    }

    @Override
    public final t.o.d<t.l> d(Object obj, t.o.d<?> dVar) {
        if (dVar != null) {
            ExtractProgressJob extractProgressJob = new ExtractProgressJob(this.listener, this.progress, dVar);
            extractProgressJob.scope = (j.a.u_2) obj;
            return (t.o.d<t.l>) (t.o.d) extractProgressJob;
        }
        t.q.c.h.h("completion");
        throw null;
    }

    @Override
    public final Object invoke(j.a.u_2 obj, t.o.d<? super t.l> obj2) {
        return ((ExtractProgressJob) (Object) d(obj, obj2)).e(t.l.a);
    }

    @Override
    public final Object e(Object obj) {
        o.j.b.h.K0(obj);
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
        return t.l.a;
    }
}
