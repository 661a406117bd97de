package functions;

/** Stands in for kotlin.jvm.functions.Function1 under the name functions.UnaryFunction (a function of 1 argument(s) with invoke). */
public interface UnaryFunction<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
