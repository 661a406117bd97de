package functions;

/** Stands in for kotlin.jvm.functions.Function2 under the name functions.Function2; the same type as Y3.p_2. */
public interface Function2<P1, P2, R> extends Y3.p_2<P1, P2, R> {
}
