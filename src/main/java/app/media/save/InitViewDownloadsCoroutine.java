package app.media.save;

import com.symenia.octofile.ui.activity.MainActivity;

import java.util.List;

@t.o.j.a.e(
        c = "com.symenia.octofile.ui.activity.MainActivity$initView$4",
        f = "MainActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class InitViewDownloadsCoroutine extends t.o.j.a.h implements t.q.b.p_2<j.a.u_2, t.o.d<? super t.l>, Object> {
    public j.a.u_2 coroutineScope;

    public final MainActivity mainActivity;
    public final List downloads;

    public InitViewDownloadsCoroutine(MainActivity mainActivity, List downloads, t.o.d completion) {
        super(2, completion);
        this.mainActivity = mainActivity;
        this.downloads = downloads;
    }

    @Override
    public final t.o.d<t.l> d(Object userScope, t.o.d<?> completion) {
        // Each start gets a new instance that carries the given scope. The original instance only
        // holds the captured arguments.
        InitViewDownloadsCoroutine coroutine = new InitViewDownloadsCoroutine(this.mainActivity, this.downloads, completion);
        coroutine.coroutineScope = (j.a.u_2) userScope;
        return (t.o.d<t.l>) (t.o.d) coroutine;
    }

    @Override
    public final Object invoke(Object userScope, Object completion) {
        // Creates the instance and runs its body at once, with the unit value as the resumed
        // result.
        return ((InitViewDownloadsCoroutine)this.d(userScope, (t.o.d) completion)).e(t.l.a);
    }

    @Override
    public final Object e(Object result) {
        // The list is filled in DownloadsLoadCallback, not here. This body returns the unit value
        // right after handing the work off.
        o.j.a.d.a_4.a().c(this.downloads, new DownloadsLoadCallback<>(this));
        return t.l.a;
    }
}
