package functions;

/** Stands in for kotlin.jvm.functions.Function2 under the name functions.BinaryFunction (a function of 2 argument(s) with invoke). */
public interface BinaryFunction<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
