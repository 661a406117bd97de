package functions;

/** Stands in for kotlin.jvm.functions.Function0 under the name functions.Producer (a function of 0 argument(s) with invoke). */
public interface Producer<R> extends Y3.a_2<R> {
}
