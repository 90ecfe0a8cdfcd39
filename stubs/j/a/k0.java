package j.a;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/** R8 name of kotlinx.coroutines.GlobalScope kept by the app's code. */
public final class k0 {
    private k0() {
    }

    public static final CoroutineScope d = GlobalScope.INSTANCE;
}
