/*
 * Does the initial load that onCreate launches on the main dispatcher: it reads the storage root
 * into the activity and then refreshes its list and path label. create builds a fresh instance
 * bound to the same activity, and invokeSuspend does the work in one step with no suspension
 * point. invoke does the same work directly on a new instance and returns Unit.
 */
package com.symenia.octofile.ui.activity;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// Coroutine started from onCreate that loads the storage root and refreshes the list
@DebugMetadata(c = "com.symenia.octofile.ui.activity.FolderPickerActivity$onCreate$2",
        f = "FolderPickerActivity.kt", l = {}, m = "invokeSuspend")
public final class InitialLoadCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final FolderPickerActivity activity;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The new instance only carries the activity; the load runs right here rather than through
        // invokeSuspend.
        InitialLoadCoroutine coroutine = new InitialLoadCoroutine(activity, completion);
        coroutine.activity.initExternalStorage();
        coroutine.activity.refreshUi();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumed with a failure result, the failure is rethrown before any
        // loading happens.
        ResultKt.throwOnFailure(obj);
        activity.initExternalStorage();
        activity.refreshUi();
        return Unit.INSTANCE;
    }

    public InitialLoadCoroutine(FolderPickerActivity activity, Continuation completion) {
        // Arity 2 matches the two parameters of Function2, the scope and the continuation.
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new InitialLoadCoroutine(activity, completion);
    }

}
