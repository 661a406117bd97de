package functions;

/** Stands in for kotlin.jvm.functions.Function1 under the name functions.Invokable1 (a function of 1 argument(s) with invoke). */
public interface Invokable1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
