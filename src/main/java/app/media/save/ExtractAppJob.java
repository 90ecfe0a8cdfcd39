/*
 * Coroutine body that starts extracting an app for ApplicationListActivity. create copies the
 * activity and APK path into a fresh instance bound to the given completion and stores the launch
 * scope, and invoke runs invokeSuspend on that instance straight away. invokeSuspend passes the
 * path to AppExtractor along with an ExtractListener that holds this job and its scope, so that
 * later completion and progress callbacks can reach the activity's progress dialog.
 */
package app.media.save;

import com.symenia.octofile.ui.activity.ApplicationListActivity;

import app.util.AppExtractor;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.symenia.octofile.ui.activity.ApplicationListActivity$extractApp$1", f = "ApplicationListActivity.kt", l = {}, m = "invokeSuspend")
public final class ExtractAppJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ApplicationListActivity activity;
    public final String apkPath;
    // Set by create from the launch receiver; it stays null on an instance built only through the
    // constructor.
    public CoroutineScope scope;

    public ExtractAppJob(ApplicationListActivity applicationListActivity, String apkPath, Continuation completion) {
        super(2, completion);
        this.activity = applicationListActivity;
        this.apkPath = apkPath;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A null completion is rejected by the parameter check, which throws.
        if (completion != null) {
            ExtractAppJob extractAppJob = new ExtractAppJob(this.activity, this.apkPath, completion);
            extractAppJob.scope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) extractAppJob;
        }
        Intrinsics.checkNotNullParameter(completion, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> completion) {
        return ((ExtractAppJob) (Object) create(obj, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here before extraction starts.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = this.scope;
        // The scope handed to the listener is the one the completion job is later launched in.
        AppExtractor.INSTANCE.extract(this.activity, this.apkPath, new ExtractListener(this, scope));
        return Unit.INSTANCE;
    }
}
