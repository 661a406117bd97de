package functions;

/** Stands in for kotlin.jvm.functions.Function4 under the name functions.Invokable4 (a function of 4 argument(s) with invoke). */
public interface Invokable4<P1, P2, P3, P4, R> extends kotlin.jvm.functions.Function4<P1, P2, P3, P4, R> {
}
