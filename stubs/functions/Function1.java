package functions;

/** Stands in for kotlin.jvm.functions.Function1 under the name functions.Function1; the same type as Y3.Function1. */
public interface Function1<P1, R> extends Y3.Function1<P1, R> {
}
