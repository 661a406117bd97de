package Y3;

/** Stands in for kotlin.jvm.functions.Function2 under the name Y3.Function2; the same type as Y3.p_2. */
public interface Function2<P1, P2, R> extends p_2<P1, P2, R> {
}
