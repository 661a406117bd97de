package functions;

/** Stands in for kotlin.jvm.functions.Function0 under the name functions.Supplier0 (a function of 0 argument(s) with invoke). */
public interface Supplier0<R> extends kotlin.jvm.functions.Function0<R> {
}
