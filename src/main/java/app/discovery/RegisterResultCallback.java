/*
 * Handles the response to the registration request PushApi sends, printing either the FuelError or
 * the response body decoded as UTF-8.
 */
package app.discovery;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class RegisterResultCallback extends Lambda<Unit> implements Function1<Result<? extends byte[], ? extends FuelError>, Unit> {
    /**
     * Shared stateless instance handed to Fuel for every registration request.
     */
    public static final RegisterResultCallback INSTANCE = new RegisterResultCallback();

    /**
     * Prints the error of a failure result or the data of a success result. Any other result is ignored.
     * Always returns Unit.INSTANCE.
     */
    @Override
    public Unit invoke(Result<? extends byte[], ? extends FuelError> result) {
        if (result == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        } else {
            if (result instanceof Result.Failure) {
                FuelError error = (FuelError) ((Result.Failure) result).getError();
                System.out.println(error);
            } else if (result instanceof Result.Success) {
                byte[] data = (byte[]) result.get();
                // The body bytes are decoded as UTF-8 whatever charset the response declares.
                System.out.println(new String(data, Charsets.UTF_8));
            }

            return Unit.INSTANCE;
        }
    }

    public RegisterResultCallback() {
        // Arity 1 matches the single Result parameter of invoke.
        super(1);
    }
}
