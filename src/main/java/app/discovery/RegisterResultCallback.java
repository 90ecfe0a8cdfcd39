package app.discovery;

public final class RegisterResultCallback extends t.q.c.i implements t.q.b.l<o.f.b.b.a<? extends byte[], ? extends o.f.b.a.b.s_2>, t.l> {
    public static final RegisterResultCallback INSTANCE = new RegisterResultCallback();

    /**
     * Prints the error of an a_2 result or the data of a b result. Any other result is ignored.
     * Always returns t.l.a.
     */
    @Override
    public t.l invoke(Object value) {
        o.f.b.b.a result = (o.f.b.b.a) value;
        if (result == null) {
            t.q.c.h.h("result");
            throw null;
        } else {
            if (result instanceof o.f.b.b.a.a_2) {
                o.f.b.a.b.s_2 error = (o.f.b.a.b.s_2) ((o.f.b.b.a.a_2) result).a_4;
                System.out.println(error);
            } else if (result instanceof o.f.b.b.a.b) {
                byte[] data = (byte[]) result.a();
                System.out.println(data);
            }

            return t.l.a;
        }
    }

    /**
     * Arity 1, matching the single result argument.
     */
    public RegisterResultCallback() {
        super(1);
    }
}
