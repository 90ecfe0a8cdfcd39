package j.a;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/** R8 name of kotlinx.coroutines.Dispatchers kept by the app's code: a() is Main, b_3 is IO. */
public final class c0 {
    private c0() {
    }

    public static final CoroutineDispatcher b_3 = Dispatchers.getIO();

    public static MainCoroutineDispatcher a() {
        return Dispatchers.getMain();
    }
}
