/*
 * Coroutine body that hides the progress panel of the activity held by its callback and then
 * finishes that activity. create copies the task with the same callback and binds the copy to the
 * given completion and scope. invoke builds such a copy and runs it at once with Unit as the
 * resumed value. There are no suspension points, so invokeSuspend completes in a single call and
 * returns Unit.
 */
package app.media.save;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;

import com.symenia.octofile.ui.activity.ReceiveActivity.EnqueueResultCallback;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;



@DebugMetadata(c = "com.symenia.octofile.ui.activity.ReceiveActivity$onReceivingCoordinatorCompleted$2$1", f = "ReceiveActivity.kt", l = {}, m = "invokeSuspend")
public final class HideProgressTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope scope;
    public final EnqueueResultCallback holder;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A null completion makes checkNotNullParameter throw, so the throw null after it is not
        // reached and no copy is made.
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        }
        HideProgressTask hideProgressTask = new HideProgressTask(this.holder, completion);
        hideProgressTask.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) hideProgressTask;
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((HideProgressTask) (Object) create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine is resumed with a failure result, so a failed start never
        // touches the views or finishes the activity.
        ResultKt.throwOnFailure(obj);
        // The panel comes from the activity's cached view lookup; a missing view fails the null
        // check below before finish() is called.
        ConstraintLayout constraintLayout = (ConstraintLayout) this.holder.activity.findCachedView(ViewIds.progressContent);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "progressContent");
        constraintLayout.setVisibility(View.GONE);
        this.holder.activity.finish();
        return Unit.INSTANCE;
    }

    public HideProgressTask(EnqueueResultCallback callback, Continuation completion) {
        super(2, completion);
        this.holder = callback;
    }
}
