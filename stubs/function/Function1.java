package function;

/** Stands in for kotlin.jvm.functions.Function1 under the name function.Function1; the same type as Y3.l_2. */
public interface Function1<P1, R> extends Y3.l_2<P1, R> {
}
