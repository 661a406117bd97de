package functions;

/** Stands in for kotlin.jvm.functions.Function3 under the name functions.Invokable3 (a function of 3 argument(s) with invoke). */
public interface Invokable3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
