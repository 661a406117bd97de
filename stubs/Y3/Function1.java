package Y3;

/** Stands in for kotlin.jvm.functions.Function1 under the name Y3.Function1; the same type as Y3.l_2. */
public interface Function1<P1, R> extends l_2<P1, R> {
}
