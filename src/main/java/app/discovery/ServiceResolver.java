package app.discovery;

/**
 * Pairs a test and a resolution for a ServiceEntry against an m_2 input.
 */
public interface ServiceResolver {
    boolean matches(ServiceEntry entry, q.a.a.a.m_2 input);

    q.a.a.a.o_2 resolve(ServiceEntry entry, q.a.a.a.m_2 input);
}
