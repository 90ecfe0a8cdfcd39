/*
 * Adapts a Boolean callback so it can serve as a handler for a Result of bytes. Only the variant
 * is checked, so a success's bytes and a failure's error are both discarded.
 */
package app.discovery;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reduces a result to a Boolean for the wrapped callback: a failure gives FALSE, a success gives TRUE.
 */
public final class ResultCallbackAdapter extends Lambda<Unit> implements Function1<Result<? extends byte[], ? extends FuelError>, Unit> {
    public final Function1 callback;

    @Override
    public Unit invoke(Result<? extends byte[], ? extends FuelError> result) {
        // A null result throws before the callback can run.
        if (result == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        if (result instanceof Result.Failure) {
            this.callback.invoke(Boolean.FALSE);
        } else if (result instanceof Result.Success) {
            // For a subtype other than these two, neither branch runs and the callback is not
            // called at all.
            this.callback.invoke(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }

    public ResultCallbackAdapter(Function1 callback) {
        super(1);
        this.callback = callback;
    }
}
