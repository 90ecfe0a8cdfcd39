package app.discovery;

/**
 * Reports Failed to the send callback once each time it runs.
 */
@t.o.j.a.e(
        c = "com.symenia.octofile.service.ClipboardSender$send$5",
        f = "ClipboardSender.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FailureNotifier extends t.o.j.a.h implements t.q.b.p_2 {
    public j.a.u_2 scope;
    public final t.q.b.l callback;

    public FailureNotifier(t.q.b.l callback, t.o.d completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Object e(Object result) {
        // K0 gets the incoming result before the callback runs.
        o.j.b.h.K0(result);
        this.callback.invoke(SendResult.Failed);
        return t.l.a;
    }

    @Override
    public final t.o.d<t.l> d(Object value, t.o.d<?> completion) {
        // A null completion throws. Otherwise each run gets a fresh instance bound to the given
        // completion and scope.
        if (completion == null) {
            t.q.c.h.h("completion");
            throw null;
        } else {
            FailureNotifier notifier = new FailureNotifier(this.callback, completion);
            notifier.scope = (j.a.u_2) value;
            return (t.o.d<t.l>) (t.o.d) notifier;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance and runs its body at once, so this instance is never run itself.
        return ((FailureNotifier) this.d(p1, (t.o.d) p2)).e(t.l.a);
    }
}
