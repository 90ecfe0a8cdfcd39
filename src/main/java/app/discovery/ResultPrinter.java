/*
 * Prints a Result of bytes to standard output through a shared INSTANCE. Unlike ResultLogger, it
 * passes a success's byte array to println(Object), which prints the array's type and identity
 * hash code, not its content.
 */
package app.discovery;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultPrinter extends Lambda<Unit> implements Function1<Result<? extends byte[], ? extends FuelError>, Unit> {
    @Override
    public Unit invoke(Result<? extends byte[], ? extends FuelError> result) {
        if (result == null) {
            // A null result throws before anything is printed.
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        // The failure variant prints its error, the success variant prints its value. Any other variant prints
        // nothing.
        if (result instanceof Result.Failure) {
            FuelError error = (FuelError) ((Result.Failure) result).getError();
            System.out.println(error);
        } else if (result instanceof Result.Success) {
            byte[] data = (byte[]) result.get();
            System.out.println(data);
        }
        return Unit.INSTANCE;
    }

    public ResultPrinter() {
        super(1);
    }

    public static final ResultPrinter INSTANCE = new ResultPrinter();
}
