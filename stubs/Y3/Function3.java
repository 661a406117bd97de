package Y3;

/** Stands in for kotlin.jvm.functions.Function3 under the name Y3.Function3; the same type as Y3.q_2. */
public interface Function3<P1, P2, P3, R> extends q_2<P1, P2, P3, R> {
}
