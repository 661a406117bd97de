package functions;

/** Stands in for kotlin.jvm.functions.Function0 under the name functions.Producer (a function of 0 argument(s) with invoke). */
public interface Producer<R> extends kotlin.jvm.functions.Function0<R> {
}
