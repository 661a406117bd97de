package functions;

/** Stands in for kotlin.jvm.functions.Function3 under the name functions.Function3; extends it so one object serves both. */
public interface Function3<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
