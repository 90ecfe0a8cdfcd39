/*
 * Carries the main-thread step of ReceiveActivity.onServiceRemoved. It keeps the activity and the
 * row list rebuilt after a removal and, when run, sets that list as the device adapter's data.
 * Being launched on Dispatchers.getMain(), it changes the adapter on the main thread.
 */
package com.symenia.octofile.ui.activity;


import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


@DebugMetadata(
        c = "com.symenia.octofile.ui.activity.ReceiveActivity$onServiceLost$2",
        f = "ReceiveActivity.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ServiceLostUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope coroutineScope;

    public final ReceiveActivity activity;

    public final List list;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This throws through getDevicesAdapter if the activity has no adapter yet.
        ReceiveActivity.getDevicesAdapter(this.activity).setDataList(list);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            throw null;
        } else {
            // A fresh instance receives the same activity and list, plus the scope; invoke then
            // runs it directly, since nothing in the body suspends.
            ServiceLostUpdate task = new ServiceLostUpdate(activity, list, completion);
            task.coroutineScope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) task;
        }
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        return ((ServiceLostUpdate) (Object) this.create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    public ServiceLostUpdate(ReceiveActivity activity, List list, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.list = list;
    }
}
