package functions;

/** Stands in for kotlin.jvm.functions.Function2 under the name functions.Function2; extends it so one object serves both. */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
