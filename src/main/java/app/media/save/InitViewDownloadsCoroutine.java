/*
 * Coroutine body that asks the default Fetch instance for the downloads in the given list and
 * passes the answer to DownloadsLoadCallback, which refills the main screen's list. The loading
 * happens inside Fetch: invokeSuspend only issues the request and returns Unit, without waiting
 * for the callback.
 */
package app.media.save;

import com.symenia.octofile.ui.activity.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.tonyodev.fetch2.Fetch;

@DebugMetadata(
        c = "com.symenia.octofile.ui.activity.MainActivity$initView$4",
        f = "MainActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class InitViewDownloadsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope coroutineScope;

    public final MainActivity mainActivity;
    public final List downloads;

    public InitViewDownloadsCoroutine(MainActivity mainActivity, List downloads, Continuation completion) {
        super(2, completion);
        this.mainActivity = mainActivity;
        this.downloads = downloads;
    }

    @Override
    public final Continuation<Unit> create(Object userScope, Continuation<?> completion) {
        // Each start uses a fresh copy holding the same activity and download list, with the scope
        // stored on it for the body.
        InitViewDownloadsCoroutine coroutine = new InitViewDownloadsCoroutine(this.mainActivity, this.downloads, completion);
        coroutine.coroutineScope = (CoroutineScope) userScope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(CoroutineScope userScope, Continuation<? super Unit> completion) {
        // Going through create gives every invocation its own instance before the body runs.
        return ((InitViewDownloadsCoroutine) (Object) this.create(userScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Fetch.Impl.getDefaultInstance().getDownloads(this.downloads, new DownloadsLoadCallback(this));
        return Unit.INSTANCE;
    }
}
