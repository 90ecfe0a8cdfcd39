package app.discovery;

/**
 * Reduces a result to a Boolean for the wrapped callback: a_2 gives FALSE, b gives TRUE.
 */
public final class ResultCallbackAdapter extends t.q.c.i implements t.q.b.l<o.f.b.b.a<? extends byte[], ? extends o.f.b.a.b.s_2>, t.l> {
    public final t.q.b.l callback;

    @Override
    public t.l invoke(o.f.b.b.a<? extends byte[], ? extends o.f.b.a.b.s_2> result) {
        if (result == null) {
            t.q.c.h.h("result");
            throw null;
        }
        // Any other variant leaves the callback uncalled.
        if (result instanceof o.f.b.b.a.a_2) {
            this.callback.invoke(Boolean.FALSE);
        } else if (result instanceof o.f.b.b.a.b) {
            this.callback.invoke(Boolean.TRUE);
        }
        return t.l.a;
    }

    public ResultCallbackAdapter(t.q.b.l callback) {
        super(1);
        this.callback = callback;
    }
}
