package functions;

/** Stands in for kotlin.jvm.functions.Function0 under the name functions.Function0; the same type as Y3.a_2. */
public interface Function0<R> extends Y3.a_2<R> {
}
