package app.discovery;

/**
 * Shared callback that prints whichever payload the result carries.
 */
public final class ResultPrinter extends t.q.c.i implements t.q.b.l<o.f.b.b.a<? extends byte[], ? extends o.f.b.a.b.s_2>, t.l> {
    @Override
    public t.l invoke(o.f.b.b.a<? extends byte[], ? extends o.f.b.a.b.s_2> result) {
        // A null result throws before anything is printed.
        if (result == null) {
            t.q.c.h.h("result");
            throw null;
        }
        // The a_2 variant prints its field a_4, the b variant prints a(). Any other variant prints
        // nothing.
        if (result instanceof o.f.b.b.a.a_2) {
            o.f.b.a.b.s_2 htmlContent = (o.f.b.a.b.s_2) ((o.f.b.b.a.a_2) result).a_4;
            System.out.println(htmlContent);
        } else if (result instanceof o.f.b.b.a.b) {
            byte[] plainContent = (byte[]) result.a();
            System.out.println(plainContent);
        }
        return t.l.a;
    }

    public ResultPrinter() {
        super(1);
    }

    public static final ResultPrinter INSTANCE = new ResultPrinter();
}
