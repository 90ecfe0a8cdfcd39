package app.media.save;

import com.symenia.octofile.ui.activity.ApplicationListActivity;

import app.util.AppExtractor;

@t.o.j.a.e(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractAppJob extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public final ApplicationListActivity activity;
    public final String apkPath;
    public j.a.u_2 scope;

    public ExtractAppJob(ApplicationListActivity applicationListActivity, String str, t.o.d dVar) {
        super(2, dVar);
        this.activity = applicationListActivity;
        this.apkPath = str;
    }

    @Override
    public final t.o.d<t.l> d(Object obj, t.o.d<?> dVar) {
        if (dVar != null) {
            ExtractAppJob extractAppJob = new ExtractAppJob(this.activity, this.apkPath, dVar);
            extractAppJob.scope = (j.a.u_2) obj;
            return (t.o.d<t.l>) (t.o.d) extractAppJob;
        }
        t.q.c.h.h("completion");
        throw null;
    }

    @Override
    public final Object invoke(j.a.u_2 obj, t.o.d<? super t.l> obj2) {
        return ((ExtractAppJob) (Object) d(obj, obj2)).e(t.l.a);
    }

    @Override
    public final Object e(Object obj) {
        o.j.b.h.K0(obj);
        j.a.u_2 uVar = this.scope;
        AppExtractor.INSTANCE.extract(this.activity, this.apkPath, new ExtractListener(this, uVar));
        return t.l.a;
    }
}
